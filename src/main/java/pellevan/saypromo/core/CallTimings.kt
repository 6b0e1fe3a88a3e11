package pellevan.saypromo.core

/**
 * One OkHttp call's phase durations in milliseconds, as CallTimingListener measured them: a phase
 * that never ran (DNS, connect and TLS on a pooled connection) stays null.
 */
data class CallTimings(
    val connectMs: Long?,
    val dnsMs: Long?,
    val reusedConnection: Boolean,
    val tlsMs: Long?,
    val totalMs: Long,
) : NetworkResult
