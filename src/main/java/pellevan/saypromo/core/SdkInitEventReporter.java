package pellevan.saypromo.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.HttpUrl;

/**
 * Passes every AppComponents2 getter straight to the delegate and adds a single sdk_init event
 * upload.
 */
public final class SdkInitEventReporter implements AppComponents2 {

    public final AppComponents2 delegate;

    public SdkInitEventReporter(AppComponents3 appComponents3) {
        this.delegate = appComponents3;
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final Clock getClock() {
        return this.delegate.getClock();
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final CacheStore getCacheStore() {
        return this.delegate.getCacheStore();
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final StringFormatter getTimeFormatter() {
        return this.delegate.getTimeFormatter();
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final PackageContext getPackageContext() {
        return this.delegate.getPackageContext();
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final CoroutineScope getScope() {
        return this.delegate.getScope();
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final Placeholder getPlaceholder() {
        return this.delegate.getPlaceholder();
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final HashedIdProvider getHashedIdProvider() {
        return this.delegate.getHashedIdProvider();
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final HttpClient getHttpClient() {
        return this.delegate.getHttpClient();
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final SessionTimer getSessionTimer() {
        return this.delegate.getSessionTimer();
    }

    @Override // pellevan.saypromo.core.AppComponents2
    public final InstallIdProvider getInstallIdProvider() {
        return this.delegate.getInstallIdProvider();
    }

    /**
     * Wraps the given params as {"event":"sdk_init","params":...} and sends it as the only element
     * of a JSON array.
     */
    public final Object sendSdkInitEvent(JsonObject jsonObject, SessionReportJob sessionReportJob) {
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("event", "sdk_init");
        jsonObject2.add("params", jsonObject);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject2);
        // The HTTP client must also be a UrlSource or this cast throws. The post goes over HTTPS
        // to /ad/events, sessionReportJob is forwarded to it, and its result is returned as is.
        return ((UrlSource) getHttpClient()).post(new HttpUrl.Builder().scheme("https").host("api.adservice.example").addPathSegment("ad").addPathSegment("events").build(), jsonArray.toString(), sessionReportJob);
    }
}
