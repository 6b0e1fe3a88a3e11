/*
 * Holds a memory snapshot; toString labels it Ram and prints every field.
 */
package pellevan.saypromo.core

internal data class StorageResult(
    val jvmFree: Long,
    val jvmTotal: Long,
    val jvmMax: Long,
    val trimMemoryLevel: Int?,
    val lowMemory: Boolean
) {
    override fun toString(): String =
        "Ram(jvmFree=$jvmFree, jvmTotal=$jvmTotal, jvmMax=$jvmMax, trimMemoryLevel=$trimMemoryLevel, lowMemory=$lowMemory)"
}
