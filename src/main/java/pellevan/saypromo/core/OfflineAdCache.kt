/*
 * Downloads offline ad creatives, checks them, stores them on disk, prunes them and reads them
 * back, reporting each outcome as a debug event. downloadUntilFilled calls downloadAd repeatedly.
 * Each downloadAd call builds a creative in a temporary directory and then moves it into the
 * creative directory for its type. clearOtherTypes and removeIncompatible delete stored creatives.
 * loadCachedAds rebuilds entries from each stored bid_response.json.
 */
package pellevan.saypromo.core

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.ensureActive
import okio.GzipSource
import okio.buffer
import okio.source
import pellevan.saypromo.SayPromoOfflineAdMode
import pellevan.saypromo.SayPromoThrowable

/**
 * AdContext calls are forwarded to delegate. The same delegate also supplies the URL builder, HTTP
 * client, stopwatch, creative file writer and shutdown flag used below.
 */
internal class OfflineAdCache(
    private val delegate: SdkHub,
) : OfflineAdsStore, AdContext by delegate {
    val sync: SyncApi get() = syncDataSource
    val pendingIds = linkedSetOf<String>()

    /** One sync of this mode, capped at limit stored creatives. */
    suspend fun syncCreatives(mode: SayPromoOfflineAdMode, limit: Int): OfflineSyncResult =
        OfflineSync(mode, this, limit).run()

    /** Deletes the stored creatives of every mode. */
    fun clearCreatives() {
        // nameOf can give the same name to several modes, so distinct removes each stored type
        // only once.
        SayPromoOfflineAdMode.entries.map(OfflineAdModeNames::nameOf).distinct().forEach(sync::removeCreatives)
    }

    fun trackEvent(
        creative: AdRecord,
        name: String,
        message: String? = null,
        int1: Long? = null,
        int2: Long? = null,
    ) = debugEventReporter.reportEvent(creative, name, message, int1, int2)

    suspend fun downloadUntilFilled(
        target: AdRecord,
        type: String,
        excludeIds: List<String>,
        maxAttempts: Int,
    ): Int {
        var saved = 0
        // The already excluded ids count against the budget. For example, maxAttempts 5 with two
        // excluded ids gives remaining 3. The loop then stops after 3 successes or 5 attempts,
        // whichever comes first.
        var remaining = maxAttempts - excludeIds.size
        if (remaining <= 0) return 0
        val excluded = excludeIds.toMutableList()
        var attempts = 0
        while (remaining > 0 && attempts < maxAttempts) {
            attempts++
            when (val ready = this.downloadAd(target, type, excluded, attempts)) {
                is DownloadResult.Failure -> ready.creativeId?.let(excluded::add)
                // No fill ends the loop at once, and the number saved so far is returned.
                DownloadResult.NoFill -> {
                    trackEvent(target, "offline_sync_no_fill", int1 = attempts.toLong(), int2 = saved.toLong())
                    return saved
                }
                is DownloadResult.Success -> {
                    saved += 1
                    remaining -= 1
                    excluded.add(ready.creativeId)
                }
            }
        }
        return saved
    }

    suspend fun clearOtherTypes(
        target: AdRecord,
        type: String,
    ) {
        // Every stored mode name except the requested type is collected here.
        val names = SayPromoOfflineAdMode.entries
            .map(OfflineAdModeNames::nameOf)
            .distinct()
            .filter { it != type }
        for (entry in names) {
            val others = sync.listCreativeIds(entry)
            // An event is reported only for a type that actually held creatives.
            if (others.isNotEmpty()) {
                sync.removeCreatives(entry)
                trackEvent(target, "offline_clear_other_type", entry)
            }
        }
    }

    suspend fun removeIncompatible(
        target: AdRecord,
        type: String,
        ids: List<String>,
    ): List<String> {
        val removed = arrayListOf<String>()
        for (entry in ids) {
            val dir = sync.creativeDirectory(type, entry)
            // Creatives whose index.html lacks WEB_KEY are deleted.
            val valid = runCatching { File(dir, "index.html").readText().contains("WEB_KEY") }
                .getOrElse { cause ->
                    if (cause is CancellationException) throw cause
                    false
                }
            if (valid) continue
            dir.deleteRecursively()
            removed.add(entry)
        }
        // The original list is returned unchanged when nothing was deleted.
        if (removed.isEmpty()) return ids
        trackEvent(target, "offline_clear_incompatible", removed.joinToString(","), removed.size.toLong())
        // For example, ids [a, b, c] with b removed returns [a, c].
        return ids - removed.toSet()
    }

    suspend fun downloadAd(
        target: AdRecord,
        type: String,
        excludeIds: List<String>,
        placementOrder: Int,
    ): DownloadResult {
        val started = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
        // stage records the last step reached, and a failure report includes it. creativeId stays
        // null until the response has been parsed.
        var stage = "request"
        var creativeId: String? = null
        return runCatching {
            val query = delegate.urlBuilder.buildAdUrl("offline").addPathSegment("offline")
                .addQueryParameterOrEmpty("offline_type", type)
                .addQueryParameterOrEmpty("excludeIds", excludeIds.joinToString(","))
                .build()
            val payload = delegate.httpClient.fetchText(query)
            stage = "parse"
            val ad = AdResponseParser().parse(target, payload)
            // A stop signal sets both the shared shutdown flag and the target's blocked flag. This
            // happens even when the ad itself is valid and the download goes on.
            if (ad.stop) delegate.shutdownFlag.stopped = true
            if (ad.stop) target.blocked = true
            // An invalid ad returns NoFill without reporting an event here.
            if (!ad.valid) return DownloadResult.NoFill
            val id = ad.creativeId?.let(StringUtils::normalizeOrNull)
                ?: throw SayPromoThrowable.Server("Offline response is missing creativeId")
            creativeId = id
            val temporary = sync.tempDirectory(type, id)
            val stored = sync.creativeDirectory(type, id)
            // The temporary directory is cleared first, so files left by an earlier attempt do not
            // mix into this creative.
            temporary.deleteRecursively()
            temporary.mkdirs()
            stage = "template"
            val compressed = delegate.httpClient.download(parseUrl(ad.templateUrl), logBody = false)
            // The template arrives gzip-compressed and must contain WEB_KEY.
            val markup = GzipSource(ByteArrayInputStream(compressed).source()).buffer().use { it.readByteArray() }
            if (!markup.decodeToString().contains("WEB_KEY")) {
                throw SayPromoThrowable.Server("Offline template ${ad.templateName} does not support bridge contract")
            }
            FileOutputStream(File(temporary, "index.html")).use { it.write(markup) }
            stage = "resource"
            delegate.httpClient.openStream(ad.descriptor.url, noCache = true).use { body ->
                delegate.creativeFileWriter.write(body, temporary)
            }
            stage = "save"
            // bid_response.json is the file loadCachedAds later parses for request id and
            // settings.
            File(temporary, "bid_response.json").writeText(payload)
            stored.deleteRecursively()
            // If renameTo fails, the files are copied over and the temporary directory is deleted.
            // Either way, the stored directory ends up holding only the new creative.
            if (!temporary.renameTo(stored)) {
                temporary.copyRecursively(stored, overwrite = true)
                temporary.deleteRecursively()
            }
            trackEvent(
                target,
                "offline_download_attempt_finished",
                id,
                placementOrder.toLong(),
                delegate.stopwatch.timeSince(started).inWholeMilliseconds,
            )
            DownloadResult.Success(id)
        }.getOrElse { failure ->
            if (failure is CancellationException) throw failure
            // Cancellation is rethrown. ensureActive also stops reporting if the coroutine was
            // cancelled while a different exception was thrown.
            coroutineContext.ensureActive()
            trackEvent(
                target,
                "offline_download_attempt_failed",
                JsonObject().apply {
                    // Failure details go out as a JSON string, using "-" when no creative id was
                    // known yet.
                    addProperty("creativeId", creativeId ?: "-")
                    addProperty("stage", stage)
                    addProperty("error", ErrorFormatter.format(failure))
                }.toString(),
                placementOrder.toLong(),
                delegate.stopwatch.timeSince(started).inWholeMilliseconds,
            )
            DownloadResult.Failure(creativeId)
        }
    }

    override fun loadCachedAds(type: String): List<OfflineCreativeEntry> {
        // listFiles returns null when the type directory does not exist, and that case gives an
        // empty list. Directories named with the _tmp_ prefix are skipped.
        val files = File(sync.rootDir.value, type).listFiles()
            ?.filter { it.isDirectory && !it.name.startsWith("_tmp_") }
            ?.sortedWith(FileLastModifiedComparator())
            ?: return emptyList()
        return buildList {
            for (entry in files) {
                // A directory whose bid_response.json is missing or malformed is skipped without
                // an event.
                runCatching {
                    val payload = JsonParser.parseString(File(entry, "bid_response.json").readText()).asJsonObject
                    // requestId becomes null when it is JSON null or fails normalisation. The
                    // settings are kept as JSON text only when they are objects.
                    add(
                        OfflineCreativeEntry(
                            offlineType = type,
                            creativeId = entry.name,
                            requestId = payload.get("requestId")?.takeUnless { it.isJsonNull }?.asString?.let(StringUtils::normalizeOrNull),
                            creativeSettings = payload.get("creativeSettings")?.takeIf { it.isJsonObject }?.toString(),
                            templateSettings = payload.get("templateSettings")?.takeIf { it.isJsonObject }?.toString(),
                        ),
                    )
                }.onFailure { failure -> if (failure is CancellationException) throw failure }
            }
        }
    }
}
