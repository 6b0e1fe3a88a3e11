package pellevan.saypromo.core;

/**
 * Root dependency graph that lists app-wide components. Implementations decide how each one is
 * built.
 */
public interface AppGraph {

    Clock getState();

    CoroutineDispatchers getStorage();

    SensorHub getLaunchTracker();

    TimeFormatter getTimeFormatter();

    Capabilities getCapabilities();

    CpuInfoSource getWatchdogStats();

    BatteryInfoSource getAnalyticsComponent();

    RootDetector2 getStorageComponent();

    MemoryStatsProvider getFileComponent();

    CacheStore getHttpComponent();

    DownloadQueue getNetworkComponent();

    NetworkRequester getPreferences();

    DeviceInfo2 getDeviceInfo();

    NetworkInfoProvider getSettings();

    StoreHolder getAdStore();

    DisplayInfoProvider getSecurityMarker();
}
