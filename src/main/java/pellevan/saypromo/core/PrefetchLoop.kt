/*
 * Drains the prefetcher's URL queue in an endless loop, prefetching one URL at a time and sleeping
 * Timing.delayMillis whenever the queue is empty.
 */
package pellevan.saypromo.core

import kotlinx.coroutines.delay

internal class PrefetchLoop(
    private val prefetcher: UrlPrefetcher
) {
    suspend fun run() {
        while (true) {
            // Only the removal holds the lock; it is released before prefetching.
            val url = synchronized(prefetcher.clientState) {
                prefetcher.clientState.requests.removeFirstOrNull()
            }

            if (url == null) {
                delay(Timing.delayMillis)
            } else {
                prefetcher.prefetch(url)
            }
        }
    }
}
