package pellevan.saypromo.core

/** How one offline download attempt ended. */
internal sealed class DownloadResult {
    /** The creative was stored under creativeId. */
    class Success(val creativeId: String) : DownloadResult()

    /** The attempt failed; creativeId is null when it failed before the answer named a creative. */
    class Failure(val creativeId: String?) : DownloadResult()

    /** The server has no further creative to offer. */
    object NoFill : DownloadResult()
}
