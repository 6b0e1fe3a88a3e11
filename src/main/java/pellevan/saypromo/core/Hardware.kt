/*
 * Holds a device's make, model, three sensor flags, hardware version and two readings; only motion
 * and tiltAngle may be null.
 */
package pellevan.saypromo.core

/**
 * As a data class, equality and copy cover all eight fields.
 */
internal data class Hardware(
    val make:           String,
    val model:          String,
    val hasGyroscope:   Boolean,
    val hasAccelerometer: Boolean,
    val hasMagnetometer: Boolean,
    val hwv:            String,
    val motion:         Float?,
    val tiltAngle:      Float?
) {
    /**
     * Prints every field under the label "Hardware".
     */
    override fun toString(): String =
        "Hardware(make=$make, model=$model, hasGyroscope=$hasGyroscope, hasAccelerometer=$hasAccelerometer" +
            ", hasMagnetometer=$hasMagnetometer, hwv=$hwv, motion=$motion, tiltAngle=$tiltAngle)"
}
