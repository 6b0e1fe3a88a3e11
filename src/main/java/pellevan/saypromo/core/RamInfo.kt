/*
 * Holds one memory reading: free, total and threshold amounts, a low-memory flag and an optional
 * trim level.
 */
package pellevan.saypromo.core

internal data class RamInfo(
    val free: Long,
    val lowMemory: Boolean,
    val threshold: Long,
    val total: Long,
    val trimMemoryLevel: Int?
)
