package pellevan.saypromo.core

import kotlin.time.Duration

/**
 * One load of an ad: when it began, its place and instance id, and whether its debug events are
 * sent.
 */
class AdRecord(
    @get:JvmName("getCreatedAt") val createdAt: Duration,
    @JvmField val placement: String,
    @JvmField val id: String,
    @JvmField val enabled: Boolean,
) {
    /** Set when an answer for this record asked the SDK to stop. */
    @Volatile
    @JvmField
    var blocked: Boolean = false
}
