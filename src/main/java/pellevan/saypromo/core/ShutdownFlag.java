/*
 * Holds one volatile stop flag, so a write is visible to readers on other threads.
 */
package pellevan.saypromo.core;

public final class ShutdownFlag {
    public volatile boolean stopped;
}
