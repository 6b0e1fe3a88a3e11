package pellevan.saypromo.core

/**
 * The OS version of the structured user agent, split into its parts ("13.0.1" gives
 * ["13", "0", "1"]).
 */
data class Platform(
    @JvmField val value: List<String>,
)
