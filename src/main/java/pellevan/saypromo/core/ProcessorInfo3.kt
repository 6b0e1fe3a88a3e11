/*
 * Holds one processor's core count, maximum and minimum frequency, name and vendor, with a
 * readable toString.
 */
package pellevan.saypromo.core

data class ProcessorInfo3(
    val cores: Int,
    val frequencyMax: Long,
    val frequencyMin: Long,
    val name: String,
    val vendor: String,
) {
    override fun toString(): String =
        "ProcessorInfo(cores=$cores, frequencyMax=$frequencyMax, frequencyMin=$frequencyMin, name=$name, vendor=$vendor)"
}
