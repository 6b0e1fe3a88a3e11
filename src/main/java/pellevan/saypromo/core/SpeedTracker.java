package pellevan.saypromo.core;

/**
 * The SDK's log of its transfers: the speed tracker that ProgressTrackingSource reports each
 * download's bytes and time to, and that the session report reads its speed samples from.
 */
public interface SpeedTracker {
}
