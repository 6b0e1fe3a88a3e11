package pellevan.saypromo.core;

/**
 * Formats a moment, given in milliseconds since the epoch, as the client_time that the SDK's
 * requests carry.
 */
public interface Scheduler {
    String formatTime(long epochMillis);
}
