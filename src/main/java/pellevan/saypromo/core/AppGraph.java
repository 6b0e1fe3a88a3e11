/*
 * Declares getters for device, system, storage and timing services. Go by each getter's return
 * type, not its name: getState yields a Clock, getStorage yields CoroutineDispatchers and
 * getMemoryInfo yields a MemoryStatsProvider.
 */
package pellevan.saypromo.core;

public interface AppGraph {

    Clock getState();

    CoroutineDispatchers getStorage();

    SensorHub getSensorHub();

    TimeFormatter getTimeFormatter();

    Capabilities getCapabilities();

    CpuInfoSource getCpuInfoSource();

    BatteryInfoSource getBatteryInfoSource();

    HookDetector getHookDetector();

    MemoryStatsProvider getMemoryInfo();

    CacheStore getCacheStore();

    DownloadQueue getDownloadQueue();

    AudioInfoSource getAudioInfoSource();

    DeviceInfoSource getDeviceInfo();

    NetworkInfoProvider getNetworkInfoProvider();

    StoreHolder getStoreHolder();

    DisplayInfoProvider getDisplayInfoProvider();
}
