package pellevan.saypromo.core;

/**
 * Access to the config, the SDK marker and the HTTP client.
 */
public interface AppComponents extends ConfigSource {

    Clock getConfig();

    SdkMarker getMarker();

    HttpClient getHttpClient();
}
