package pellevan.saypromo.core

import kotlinx.coroutines.CoroutineScope

internal class CacheInitLambda(
    private val owner: DownloadQueueImpl
) {
    // Creates the owner's cache on first use and returns it.
    operator fun invoke(scope: CoroutineScope): DownloadCache {
        // The cache is created once, and later calls return the same instance while owner.cache
        // stays set.
        if (owner.cache == null) {
            owner.cache = DownloadQueueImpl.createCache()
        }
        return owner.cache!!
    }
}
