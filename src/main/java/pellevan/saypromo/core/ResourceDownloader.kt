/*
 * Downloads an ad creative and its template into a work directory for that creative, then moves
 * the finished directory into the cache directory. downloadCreative runs prepareTemplate and
 * downloadResource at the same time inside one coroutineScope, so a failure in either one cancels
 * the other and reaches the caller. Each step reports a started event and then a finished or
 * failed event with its elapsed milliseconds through debugEventReporter. On failure, both
 * directories are deleted.
 */
package pellevan.saypromo.core

import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class ResourceDownloader(val services: SdkHub): CreativeFetcher, AppServices by services {

    fun reportEvent(
        adRecord: AdRecord,
        eventType: String,
        message: String? = null,
        duration: Long? = null,
        fileSize: Long? = null
    ) {
        debugEventReporter.reportEvent(adRecord, eventType, message, duration, fileSize)
    }

    override suspend fun downloadCreative(adRecord: AdRecord, creative: CreativeDescriptor, template: TemplateInfo, ignoreTemplateCache: Boolean) {
        val id = creative.id
        val dir: File = dataStore.getWorkDir(id)
        val templateIndex = File(dir, "index.html")
        val assetsDir = File(dir, "resources")

        // Clearing the work directory first stops files left by an earlier, interrupted run from
        // mixing into this download.
        dir.deleteRecursively()
        dir.mkdirs()
        assetsDir.mkdirs()

        val cacheDir: File = dataStore.getCacheDir(id)
        val rootDir: File = dataStore.rootDir

        // The wall-clock start time as a Duration. stopwatch.elapsedSince measures the time passed
        // from it for the finished and failed events.
        val startTime = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
        reportEvent(adRecord, "download_started")
        try {
            // coroutineScope waits for both launched jobs. If one throws, the other is cancelled
            // and the exception is rethrown here.
            coroutineScope {
                launch { prepareTemplate(adRecord, rootDir, template, templateIndex, ignoreTemplateCache) }
                launch { downloadResource(adRecord, rootDir, creative, dir) }
            }

            // Everything is built in the work directory, then moved into the cache directory
            cacheDir.deleteRecursively()
            // renameTo can return false, for example across file systems. Copying and then
            // deleting reaches the same end state.
            if (!dir.renameTo(cacheDir)) {
                dir.copyRecursively(cacheDir, true)
                dir.deleteRecursively()
            }

            val passedTime = stopwatch.elapsedSince(startTime)
            reportEvent(adRecord, "download_finished", duration = passedTime.inWholeMilliseconds)
        } catch (throwable: Throwable) {
            // Cancellation passes straight through without a failure event. ensureActive also
            // throws if the caller was cancelled while a different exception was being handled.
            if (throwable is CancellationException) throw throwable
            coroutineContext.ensureActive()

            val passedTime = stopwatch.elapsedSince(startTime)
            reportEvent(adRecord, "download_failed", throwable.format(), passedTime.inWholeMilliseconds)

            // Deleting both directories leaves no partial creative behind that could be taken for
            // a cached one.
            dir.deleteRecursively()
            cacheDir.deleteRecursively()
            throwable.rethrow()
        }
    }

    suspend fun prepareTemplate(adRecord: AdRecord, rootDir: File, template: TemplateInfo, targetFile: File, ignoreTemplateCache: Boolean) {
        val startTime = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
        reportEvent(adRecord, "prepare_template_started", template.id)
        try {
            // transfer gets the root path and the expected template size. Its lambda writes the
            // template into targetFile, which is index.html in the work directory.
            fileTransfer.transfer(rootDir.path, template.size) {
                CacheWriteTask(this, adRecord, template, targetFile, ignoreTemplateCache).run()
            }

            val duration = stopwatch.elapsedSince(startTime)
            reportEvent(adRecord, "prepare_template_finished", template.id, duration.inWholeMilliseconds)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            coroutineContext.ensureActive()
            val duration = stopwatch.elapsedSince(startTime)
            reportEvent(adRecord, "prepare_template_failed", "error: ${e.format()}, templateId: ${template.id}", duration.inWholeMilliseconds)
            // The error is rethrown so that downloadCreative's scope fails too and reports its own
            // download_failed event.
            throw e
        }
    }

    suspend fun downloadResource(adRecord: AdRecord, rootDir: File, creative: CreativeDescriptor, target: File) {
        val startTime = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
        reportEvent(adRecord, "download_resource_started", creative.url.toString(), fileSize = creative.size)
        try {
            fileTransfer.transfer(rootDir.path, creative.size) {
                // target is the whole work directory for the creative, passed in from
                // downloadCreative.
                DownloadToFileLambda(this, creative, target).execute()
            }
            val duration = stopwatch.elapsedSince(startTime)
            reportEvent(adRecord, "download_resource_finished", creative.url.toString(), duration.inWholeMilliseconds, creative.size)

        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            coroutineContext.ensureActive()
            val duration = stopwatch.elapsedSince(startTime)
            reportEvent(
                adRecord = adRecord,
                eventType = "download_resource_failed",
                message = "error: ${e.format()}, url: ${creative.url}",
                duration = duration.inWholeMilliseconds,
                fileSize = creative.size
            )
            throw e
        }
    }
}
