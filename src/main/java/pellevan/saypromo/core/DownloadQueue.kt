package pellevan.saypromo.core

/**
 * The record of the embedded AGSL shader download: its URL and the file it was saved to.
 */
interface DownloadQueue {
    suspend fun fetchDownloadInfo(): DownloadInfo
}

/** A snapshot of the download record; both are null until a download is recorded. */
data class DownloadInfo(val url: String?, val path: String?)

/** The download record that DownloadQueueImpl creates on first use. */
class DownloadCache {
    @Volatile
    var url: String? = null

    @Volatile
    var path: String? = null
}
