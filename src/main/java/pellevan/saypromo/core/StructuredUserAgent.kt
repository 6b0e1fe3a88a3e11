package pellevan.saypromo.core

/**
 * Fields describing the device; bitness and architecture stay strings, mobile an Int.
 */
data class StructuredUserAgent(
    @JvmField val platform: PlatformData,
    @JvmField val mobile: Int,
    @JvmField val architecture: String,
    @JvmField val bitness: String,
    @JvmField val model: String
)
