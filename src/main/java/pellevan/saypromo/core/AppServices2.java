/*
 * Declares service getters. Go by their return types, not their names: getLinkResolver yields a
 * DataStore, getCounters a Base64Decoder and getSessionConfig a CacheStore.
 */
package pellevan.saypromo.core;

public interface AppServices2 {


    public DataStore getLinkResolver();

    public AdUrlBuilder getUrlBuilder();

    public Router getRouter();

    public Base64Decoder getCounters();

    public DeviceSnapshot getDeviceSnapshot();

    public DebugEventReporter getDebugSink();

    public CacheStore getSessionConfig();

    public ShutdownFlag getShutdownFlag();
}
