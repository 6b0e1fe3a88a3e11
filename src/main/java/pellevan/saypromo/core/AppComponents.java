package pellevan.saypromo.core;

/**
 * Access to the clock, the SDK marker and the HTTP client.
 */
public interface AppComponents extends ConfigSource {

    Clock getClock();

    SdkMarker getMarker();

    HttpClient getHttpClient();
}
