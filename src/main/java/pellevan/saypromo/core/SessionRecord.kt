package pellevan.saypromo.core

/** The session report's privacy part: whether ad tracking is limited, and the consent strings. */
data class SessionRecord(
    val tracking: Boolean,
    val tracking2: Boolean,
    val gdpr: Int?,
    val tcf: String?,
    val usp: String?,
    val gpp: String?,
    val gppSid: String?,
    val gppIds: Map<Int, String>?,
    val gppV1Applies: Boolean?,
)
