package pellevan.saypromo.core

import kotlinx.coroutines.CancellationException
import okhttp3.HttpUrl

/**
 * The sender of the queued debug-event and tracking URLs (ClientState.requests): its drain loop
 * takes them out one at a time, in the order they were queued, and sends each once.
 */
internal class UrlPrefetcher(
    val dependencies: ScopedServices,
    val clientState: ClientState,
    private val httpClient: HttpClient,
) {
    suspend fun runDrainLoop() = PrefetchLoop(this).run()

    /** Sends one URL. It has already left the queue, so a failed send is dropped, not repeated. */
    suspend fun prefetch(url: HttpUrl) {
        try {
            httpClient.ping(url)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A URL that cannot be sent is lost, like the events of a device that is offline.
        }
    }
}
