/*
 * Exposes the hub's SDK init components and adds one upload. sendSdkInitEvent wraps the caller's
 * params as a single sdk_init event in a JSON array and posts it through the HTTP client the
 * getters expose. The components object is taken once in the constructor, so a hub that later
 * returns a different one is not seen here.
 */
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

    /**
     * Every getter forwards here, and the value is fetched from the hub only at construction.
     */
    public final SdkInitComponents delegate;

    public SdkInitEventReporter(SdkHub hub) {
        this.delegate = hub.getSdkInitComponents();
    }

    @Override
    public final Clock getClock() {
        return this.delegate.getClock();
    }

    @Override
    public final CacheStore getCacheStore() {
        return this.delegate.getCacheStore();
    }

    @Override
    public final TimeFormatter getTimeFormatter() {
        return this.delegate.getTimeFormatter();
    }

    @Override
    public final PackageContext getPackageContext() {
        return this.delegate.getPackageContext();
    }

    @Override
    public final CoroutineScope getScope() {
        return this.delegate.getScope();
    }

    @Override
    public final Placeholder getPlaceholder() {
        return this.delegate.getPlaceholder();
    }

    @Override
    public final HashedIdProvider getHashedIdProvider() {
        return this.delegate.getHashedIdProvider();
    }

    @Override
    public final HttpClient getHttpClient() {
        return this.delegate.getHttpClient();
    }

    @Override
    public final SessionTimer getSessionTimer() {
        return this.delegate.getSessionTimer();
    }

    @Override
    public final InstallIdProvider getInstallIdProvider() {
        return this.delegate.getInstallIdProvider();
    }

    /**
     * The returned Object follows the Kotlin suspend convention: it is either the post's result or
     * a marker that the call has suspended.
     */
    public final Object sendSdkInitEvent(JsonObject params, Continuation<? super Unit> continuation) {
        // Builds the body shape [{"event":"sdk_init","params":{...}}] with the params object the
        // caller passed in.
        JsonObject event = new JsonObject();
        event.addProperty("event", "sdk_init");
        event.add("params", params);
        JsonArray events = new JsonArray();
        events.add(event);
        // The post goes over HTTPS to /ad/events, the caller's continuation is forwarded to it,
        // and its result is returned as is.
        return getHttpClient().postJson(new HttpUrl.Builder().scheme("https").host("api.adservice.example").addPathSegment("ad").addPathSegment("events").build(), events.toString(), continuation);
    }
}
