package pellevan.saypromo.core;

/**
 * Root dependency graph that lists app-wide components. Implementations decide how each one is
 * built.
 */
public interface AppGraph {

    Clock getState();

    CoroutineDispatchers getStorage();

    PageRenderer getLaunchTracker();

    Scheduler getTimeFormatter();

    Capabilities getCapabilities();

    Marker4 getWatchdogStats();

    ConnectionSource getAnalyticsComponent();

    RootDetector2 getStorageComponent();

    MediaStore getFileComponent();

    Listener getHttpComponent();

    DownloadQueue getNetworkComponent();

    NetworkRequester getPreferences();

    DeviceInfo2 getDeviceInfo();

    NetworkInfoProvider getSettings();

    StoreHolder getAdStore();

    ServiceMarker getSecurityMarker();
}
