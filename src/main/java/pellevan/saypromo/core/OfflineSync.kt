/*
 * Runs one offline ad sync for a single ad mode through the OfflineAdCache owner, tagging each
 * tracked event with a freshly generated AdRecord. The steps run in a fixed order: clear other ad
 * types, list creatives, drop incompatible ones, then download more up to syncLimit. Started and
 * finished events bracket the run. On any non-cancellation failure it logs the formatted error and
 * returns zero downloads with the currently listed creative count.
 */
package pellevan.saypromo.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.ensureActive
import pellevan.saypromo.SayPromoOfflineAdMode

internal class OfflineSync(
    private val adMode: SayPromoOfflineAdMode,
    private val owner: OfflineAdCache,
    private val syncLimit: Int,
) {
    suspend fun run(): OfflineSyncResult {
        val adModeName = OfflineAdModeNames.nameOf(adMode)
        val adRecord = AdRecord(
            createdAt = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS),
            // 20 random alphanumeric characters
            id = buildString {
                repeat(20) {
                    append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"[Random.nextInt(62)])
                }
            },
            placement = "offline",
            blocked = false,
        )
        owner.trackEvent(adRecord, "offline_sync_started", adModeName, syncLimit.toLong())
        return try {
            owner.clearOtherTypes(adRecord, adModeName)
            val resolvedCreatives = owner.sync.listCreativeIds(adModeName)
            val compatibleCreatives = owner.removeIncompatible(adRecord, adModeName, resolvedCreatives)
            val downloadCount = owner.downloadUntilFilled(adRecord, adModeName, compatibleCreatives, syncLimit)
            // Kept plus newly downloaded creatives, e.g. 3 compatible and 2 downloads report 5.
            val reachableCreatives = compatibleCreatives.size + downloadCount
            owner.trackEvent(
                adRecord,
                "offline_sync_finished",
                int1 = downloadCount.toLong(),
                int2 = reachableCreatives.toLong(),
            )
            OfflineSyncResult(downloadCount, reachableCreatives)
        } catch (e: Throwable) {
            // Cancellation is rethrown so it stops the coroutine instead of being reported as a
            // sync failure.
            if (e is CancellationException) throw e
            // Throws if the job was cancelled, even when the caught error was something else.
            coroutineContext.ensureActive()
            owner.trackEvent(adRecord, "offline_sync_failed", ErrorFormatter.format(e))
            val creatives = owner.sync.listCreativeIds(adModeName).size
            OfflineSyncResult(0, creatives)
        }
    }
}
