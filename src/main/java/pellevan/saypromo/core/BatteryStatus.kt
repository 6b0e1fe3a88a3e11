/*
 * Immutable snapshot of battery state: low-power flag, charge level and status text.
 */
package pellevan.saypromo.core

data class BatteryStatus(
    val isLowPowerMode: Boolean,
    val level: Int,
    val status: String,
)
