package pellevan.saypromo.core

/**
 * The network speed that the SDK's own downloads showed: when the newest sample was taken, when
 * each sample was taken, and the details of one sample.
 */
data class SpeedReport(
    val checkedAt: Long,
    val entries: List<Long>,
    val details: SpeedNetInfo,
)

/** One download: its URL, size, time, throughput and, when known, its connection's timings. */
data class SpeedNetInfo(
    val url: String,
    val bytes: Long,
    val durationMs: Long,
    val throughput: Long,
    val dnsMs: Long?,
    val connectMs: Long?,
    val tlsMs: Long?,
    val totalMs: Long?,
    val reusedConnection: Boolean?,
)
