/*
 * Holds a time value together with its time-zone identifier and offset.
 */
package pellevan.saypromo.core

import kotlin.time.Duration

data class ClockSnapshot(
    val time: Duration,
    val timeZoneId: String,
    val timeZoneOffset: Duration
)
