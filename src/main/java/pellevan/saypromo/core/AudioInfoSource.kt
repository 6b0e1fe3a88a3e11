package pellevan.saypromo.core

/**
 * The device's audio state; AudioInfoProvider reads it from the AudioManager.
 */
interface AudioInfoSource {
    /** Music-stream volume as a fraction of its maximum, 0 to 1. */
    fun getVolumeFraction(): Float

    fun isMusicActive(): Boolean

    fun getRingerMode(): RingerMode

    fun getOutputRoute(): OutputRoute
}

/**
 * The connected audio outputs: whether a headset is among them, whether the built-in speaker plays
 * (no external output connected), and their sorted, comma-separated names.
 */
data class OutputRoute(val hasHeadset: Boolean, val hasLoudspeaker: Boolean, val names: String)
