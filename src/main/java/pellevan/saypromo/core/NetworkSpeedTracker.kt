/*
 * Keeps the last ten transfer samples with their throughput and joins each one to its request
 * result by the full URL string. Both public methods are synchronized on the instance, and each
 * one takes the newest unmatched entry from the other side. Both queues drop their oldest entry
 * once they grow past ten.
 */
package pellevan.saypromo.core

import kotlin.collections.ArrayDeque
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.HttpUrl

// Pairs transfer samples with request results; either side may arrive first,
// so unmatched results wait in pendingUrls and unmatched samples keep a null result.
internal class NetworkSpeedTracker(source: AppComponents) : SdkMarker, SpeedTracker, ConfigSource by source {
    private data class PendingResult(val result: NetworkResult, val url: String)

    data class TransferSample(
        val bytes: Long,
        val durationMs: Long,
        val urlKey: String,
        val kbps: Long,
        val timestampMs: Long,
        var result: NetworkResult? = null,
        val rawUrl: String
    )

    private val maxEntries = 10

    private val pendingUrls = ArrayDeque<PendingResult>(maxEntries)
    val samples = ArrayDeque<TransferSample>(maxEntries)

    @Synchronized
    fun recordTransfer(url: HttpUrl, bytes: Long, durationMs: Long) {
        // Zero or negative values are dropped, which also keeps the division below from dividing
        // by zero.
        if (bytes <= 0 || durationMs <= 0) return
        val raw = url.toString()
        // The key leaves out the scheme, port and query, unlike rawUrl, which is what matching
        // uses.
        val key = url.host + url.encodedPath
        // Bits per millisecond equals kilobits per second, truncated: 50,000 bytes in 400 ms gives
        // 400,000 / 400 = 1000.
        val kbps = (bytes * 8) / durationMs

        val sample = TransferSample(
            bytes = bytes,
            durationMs = durationMs,
            urlKey = key,
            kbps = kbps,
            timestampMs = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS).inWholeMilliseconds,
            rawUrl = raw
        )

        pendingUrls.findLast { it.url == raw }?.let { pending ->
            pendingUrls.remove(pending)
            sample.result = pending.result
        }

        samples.addLast(sample)
        while (samples.size > maxEntries) samples.removeFirst()
    }

    @Synchronized
    fun attachResult(url: HttpUrl, result: NetworkResult) {
        val raw = url.toString()
        samples.findLast { it.rawUrl == raw && it.result == null }?.let {
            it.result = result
            return
        }
        pendingUrls.addLast(PendingResult(result, raw))
        while (pendingUrls.size > maxEntries) pendingUrls.removeFirst()
    }
}
