/*
 * Groups the getters for the shared app-level helpers, from data store and file transfer to timers
 * and loggers, behind one interface.
 */
package pellevan.saypromo.core;

public interface AppServices {

    Marker3 getHookDetector();

    Providers getProviders();

    TimeFormatter getTimeFormatter();

    SpeedTracker getLogger();

    DebugEventReporter getDebugEventReporter();

    DataStore getDataStore();

    DeadlineTracker getDeadlineTracker();

    SessionTimer getLifecycle();

    Stopwatch getStopwatch();

    FileTransfer getFileTransfer();
}
