package pellevan.saypromo.core;

/**
 * Holds no state; the hub hands it out as the platform info, and AdUrlBuilder only checks that it
 * is there before it writes the fixed API version.
 */
public final class ApiVersionInfo {
    public ApiVersionInfo() {

    }
}
