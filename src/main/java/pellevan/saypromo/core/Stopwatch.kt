package pellevan.saypromo.core

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** Measures wall-clock time elapsed since a moment given as a Duration since the epoch. */
class Stopwatch {
    /** Zero when the moment lies in the future. */
    fun elapsedSince(start: Duration): Duration {
        val now = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
        return if (now > start) now - start else Duration.ZERO
    }

    /** The name that the template cache and the offline cache call [elapsedSince] by. */
    fun timeSince(start: Duration): Duration = elapsedSince(start)
}
