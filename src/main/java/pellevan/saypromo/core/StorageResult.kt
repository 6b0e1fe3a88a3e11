/*
 * Holds a memory snapshot; toString labels it Ram and prints every field.
 */
package pellevan.saypromo.core

internal data class StorageResult(
    val total: Long,
    val free: Long,
    val lowMemory: Boolean,
    val threshold: Long,
    val trimMemoryLevel: Int?
) {
    override fun toString(): String =
        "Ram(total=$total, free=$free, lowMemory=$lowMemory, threshold=$threshold, trimMemoryLevel=$trimMemoryLevel)"
}
