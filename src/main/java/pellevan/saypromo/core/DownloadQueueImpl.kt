package pellevan.saypromo.core

/**
 * Holds the download record; the record is created on the first read (CacheInitLambda) and kept
 * for the locator's life.
 */
internal class DownloadQueueImpl(private val locator: ServiceLocator) : DownloadQueue {
    var cache: DownloadCache? = null

    override suspend fun fetchDownloadInfo(): DownloadInfo {
        val record = synchronized(this) { CacheInitLambda(this)(locator.getBackgroundScope()) }
        return DownloadInfo(record.url, record.path)
    }

    companion object {
        fun createCache(): DownloadCache = DownloadCache()
    }
}
