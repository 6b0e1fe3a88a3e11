/*
 * Groups the platform, mobile, architecture, bitness and model fields that describe a user agent.
 */
package pellevan.saypromo.core

data class StructuredUserAgent(
    val platform: Platform,
    val mobile: Int,
    val architecture: String,
    val bitness: String,
    val model: String
)
