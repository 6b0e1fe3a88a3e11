package pellevan.saypromo.core;

/**
 * Formats a moment, given in milliseconds since the epoch, as the client_time that the SDK's
 * requests carry.
 */
public interface TimeFormatter {
    String formatTime(long epochMillis);
}
