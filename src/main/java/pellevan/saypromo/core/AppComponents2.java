package pellevan.saypromo.core;

/**
 * Accessors for the shared services that a component depends on.
 */
public interface AppComponents2 {
    CreativeRepository getCreativeRepository();

    SessionGate getSessionGate();

    CreativeFetcher getCreativeFetcher();

    TimeFormatter getTimeFormatter();

    ClockSource getClockSource();

    SyncDataSource getSyncDataSource();

    DebugEventReporter getDebugEventReporter();

    TimeFormatter getStringFormatter();

    AdServices getServices();
}
