package pellevan.saypromo.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

/**
 * Wraps a StateProvider and measures elapsed wall-clock time as Durations.
 */
public final class DeadlineTracker implements StateProvider {
    public final StateProvider provider;

    public DeadlineTracker(ServiceLocator provider) {
        this.provider = provider;
    }

    @Override
    public Clock getState() {
        return this.provider.getState();
    }

    // Time elapsed since the given moment, or zero if it lies in the future.
    public final long timeSince(long since) {
        // Uses the wall clock, so changing the device time shifts the result.
        long now = DurationKt.toDuration(System.currentTimeMillis(), DurationUnit.MILLISECONDS);
        // The comparison is strict, so an equal moment also yields ZERO.
        if (JavaDurations.compare(now, since) > 0) {
            return JavaDurations.minus(now, since);
        }
        return JavaDurations.zero();
    }
}
