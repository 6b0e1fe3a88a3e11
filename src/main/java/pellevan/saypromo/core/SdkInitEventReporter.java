package pellevan.saypromo.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.HttpUrl;

/**
 * Passes every SdkInitComponents getter straight to the delegate and adds a single sdk_init event
 * upload.
 */
public final class SdkInitEventReporter implements SdkInitComponents {

    public final SdkInitComponents delegate;

    public SdkInitEventReporter(AppComponents3 appComponents3) {
        this.delegate = appComponents3.getSdkInitComponents();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final Clock getClock() {
        return this.delegate.getClock();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final CacheStore getCacheStore() {
        return this.delegate.getCacheStore();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final TimeFormatter getTimeFormatter() {
        return this.delegate.getTimeFormatter();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final PackageContext getPackageContext() {
        return this.delegate.getPackageContext();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final CoroutineScope getScope() {
        return this.delegate.getScope();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final Placeholder getPlaceholder() {
        return this.delegate.getPlaceholder();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final HashedIdProvider getHashedIdProvider() {
        return this.delegate.getHashedIdProvider();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final HttpClient getHttpClient() {
        return this.delegate.getHttpClient();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final SessionTimer getSessionTimer() {
        return this.delegate.getSessionTimer();
    }

    @Override // pellevan.saypromo.core.SdkInitComponents
    public final InstallIdProvider getInstallIdProvider() {
        return this.delegate.getInstallIdProvider();
    }

    /**
     * Wraps the given params as {"event":"sdk_init","params":...} and sends it as the only element
     * of a JSON array.
     */
    public final Object sendSdkInitEvent(JsonObject jsonObject, Continuation<? super Unit> continuation) {
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("event", "sdk_init");
        jsonObject2.add("params", jsonObject);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject2);
        // The post goes over HTTPS to /ad/events, the caller's continuation is forwarded to it,
        // and its result is returned as is.
        return getHttpClient().postJson(new HttpUrl.Builder().scheme("https").host("api.adservice.example").addPathSegment("ad").addPathSegment("events").build(), jsonArray.toString(), continuation);
    }
}
