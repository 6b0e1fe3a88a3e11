package pellevan.saypromo.core

import java.util.TimeZone
import kotlin.time.Duration.Companion.milliseconds

/**
 * The wall clock with the device's time zone; ServiceLocator supplies it through getClock.
 */
class ClockImpl : Clock {
    /** The current time and the default zone's id and offset at that moment (daylight saving included). */
    fun snapshot(): ClockSnapshot {
        val now = System.currentTimeMillis()
        val zone = TimeZone.getDefault()
        return ClockSnapshot(now.milliseconds, zone.id, zone.getOffset(now).milliseconds)
    }
}
