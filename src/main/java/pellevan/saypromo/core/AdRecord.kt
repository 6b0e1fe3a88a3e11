package pellevan.saypromo.core

import kotlin.time.Duration

/**
 * One load of an ad: when it began, its place and instance id, and whether it is blocked. A
 * record is blocked when an answer for it asked the SDK to stop; a blocked record sends no debug
 * events.
 */
class AdRecord(
    @get:JvmName("getCreatedAt") val createdAt: Duration,
    @JvmField val placement: String,
    @JvmField val id: String,
    @Volatile @JvmField var blocked: Boolean,
)
