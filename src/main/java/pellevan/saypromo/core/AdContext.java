/*
 * Bundles the ad collaborators behind getters: creative repository, session gate, fetcher, clock,
 * sync source, debug reporter, services and two TimeFormatter accessors.
 */
package pellevan.saypromo.core;

public interface AdContext {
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
