package pellevan.saypromo.core

/**
 * The OS version split into its parts, e.g. "13.0.1" as ["13", "0", "1"].
 */
data class PlatformData(@JvmField val value: List<String>)
