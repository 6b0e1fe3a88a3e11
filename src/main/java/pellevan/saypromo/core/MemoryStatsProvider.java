package pellevan.saypromo.core;

/**
 * The RAM figures and the last trim level; MemoryMonitor provides them.
 */
public interface MemoryStatsProvider {
    RamInfo memorySnapshot();

    /** Starts listening for trim-memory callbacks. */
    void registerCallbacks();
}
