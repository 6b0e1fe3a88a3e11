/*
 * Fetches an ad's gzipped template, unpacks it and keeps one cached copy per template id on disk,
 * then copies it to a temporary file the caller chooses. ensureTemplate picks one of three paths:
 * a forced refresh that wipes the cache and downloads straight to the temp file, a cache miss that
 * downloads into the cache and then copies, or a cache hit that only copies. downloadTemplate does
 * the network fetch and the gunzip. Each stage reports started, finished or failed events with
 * elapsed milliseconds.
 */
package pellevan.saypromo.core

import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okio.BufferedSource
import okio.GzipSource
import okio.buffer
import okio.source

internal class TemplateCache(
    private val services: SdkHub
) : Providers by services, Services by services {

    suspend fun ensureTemplate(
        ad: AdRecord,
        template: TemplateInfo,
        tmpFile: File,
        ignoreCache: Boolean
    ) {
        currentCoroutineContext().ensureActive()

        // A forced refresh writes only to tmpFile, so afterwards the cache holds no copy of this
        // template and nothing is touched or trimmed.
        if (ignoreCache) {
            logEvent(ad, "clear_templates_cache")
            storage().clearCache()
            downloadTemplate(ad, template, tmpFile)
            return
        }

        val templateDirName = template.id
        val cachedTemplateFile = storage().getCachedFile(templateDirName)
        // A zero-length file counts as a miss, so an empty leftover from a failed write is
        // downloaded again.
        if (!cachedTemplateFile.exists() || cachedTemplateFile.length() <= 0) {
            logEvent(ad, "cached_template_missed", templateDirName)

            // clear
            val templateDir = storage().getTemplateDir(templateDirName)
            // Deleting and recreating the directory removes leftovers from an earlier attempt
            // before the new file is written.
            templateDir.deleteRecursively()
            templateDir.mkdirs()

            downloadTemplate(ad, template, cachedTemplateFile)
            // touch runs before trimCache(5), so the new entry is marked before trimming starts.
            storage().touch(templateDirName)
            storage().trimCache(5)
            // parentFile is null for a bare file name; otherwise the directory is created so
            // copyTo can write there.
            tmpFile.parentFile?.mkdirs()
            cachedTemplateFile.copyTo(tmpFile, overwrite = true)
        } else {
            val start = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
            logEvent(ad, "cached_template_copy_started", templateDirName)
            try {
                storage().touch(templateDirName)
                tmpFile.parentFile?.mkdirs()
                cachedTemplateFile.copyTo(tmpFile, overwrite = true)
                val dur = timeMeter().timeSince(start).inWholeMilliseconds
                logEvent(
                    ad, "cached_template_copy_finished",
                    label = templateDirName,
                    timeValue = dur
                )
            } catch (e: Throwable) {
                // Cancellation is rethrown without being logged. ensureActive then turns an error
                // that happened after cancellation into a cancellation, so it is not reported as a
                // copy failure.
                if (e is CancellationException) {
                    throw e
                }
                currentCoroutineContext().ensureActive()
                val dur = timeMeter().timeSince(start).inWholeMilliseconds
                logEvent(
                    ad, "cached_template_copy_failed",
                    label = "error: ${ErrorFormatter.format(e)}, " +
                        "templateId: $templateDirName",
                    timeValue = dur
                )
                // The original error reaches the caller after it has been logged.
                throw e
            }
        }
    }

    suspend fun downloadTemplate(
        ad: AdRecord,
        template: TemplateInfo,
        targetPath: File
    ) {
        val loadStart = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
        logEvent(
            ad, "download_template_started",
            label = template.url.toString(),
            dataValue = template.size
        )

        // bytes is assigned only inside try, and the catch always throws, so it is definitely set
        // after the block.
        val bytes: ByteArray
        try {
            // The whole compressed body is held in memory as one array.
            bytes = httpDownloader().download(template.url, logBody = true)

            val dur = timeMeter().timeSince(loadStart).inWholeMilliseconds
            logEvent(
                ad, "download_template_finished",
                label = template.url.toString(),
                timeValue = dur, dataValue = template.size
            )
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            currentCoroutineContext().ensureActive()

            val dur = timeMeter().timeSince(loadStart).inWholeMilliseconds
            // Positional arguments map to label, timeValue and dataValue, the same order logEvent
            // passes them in.
            eventLogger().reportEvent(
                ad, "download_template_failed",
                "error: ${ErrorFormatter.format(e)}, url: ${template.url}",
                dur, template.size
            )
            throw e
        }

        val unpackStart = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
        logEvent(ad, "ungzip_started")

        try {
            // The whole body is unpacked into a second array. use closes the source even when
            // readByteArray throws on corrupt gzip data.
            val unpackedData = GzipSource(ByteArrayInputStream(bytes).source()).buffer().use { unpacked: BufferedSource ->
                unpacked.readByteArray()
            }
            targetPath.parentFile?.mkdirs()
            // outputStream truncates an existing file, so a new download replaces the old content
            // completely.
            targetPath.outputStream().use { output ->
                output.write(unpackedData)
            }

            val dur = timeMeter().timeSince(unpackStart).inWholeMilliseconds
            logEvent(ad, "ungzip_finished", timeValue = dur)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            currentCoroutineContext().ensureActive()

            val dur = timeMeter().timeSince(unpackStart).inWholeMilliseconds
            logEvent(ad, "ungzip_failed", label = ErrorFormatter.format(e), timeValue = dur)
            throw e
        }
    }

    /**
     * Thin wrapper so callers can pass only the optional fields they need, by name.
     */
    private fun logEvent(
        ad: AdRecord,
        eventName: String,
        label: String? = null,
        timeValue: Long? = null,
        dataValue: Long? = null
    ) {
        eventLogger().reportEvent(ad, eventName, label, timeValue, dataValue)
    }
}
