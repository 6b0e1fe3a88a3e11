/*
 * Describes a processor by core count, maximum and minimum frequency, name and vendor.
 */
package pellevan.saypromo.core

public data class Processor(
    val cores: Int,
    val frequencyMax: Long,
    val frequencyMin: Long,
    val name: String,
    val vendor: String,
)
