package pellevan.saypromo.core

/** The consent strings read from the IAB keys; gdpr is 0 or 1, or null when not known. */
data class ConsentInfo(
    val usp: String?,
    val gpp: String?,
    val gppSid: String?,
    val gppIds: Map<Int, String>?,
    val gppV1Applies: Boolean?,
    val tcf: String?,
    val gdpr: Int?,
)
