package pellevan.saypromo.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 8's sender: the queued URLs leave in order, each once, also those queued while it runs. */
@RunWith(RobolectricTestRunner::class)
class UrlSenderTest {
    @Test
    fun queuedUrlsAreSentInOrderEachOnce() {
        val server = startSdkServer()
        val scope = CoroutineScope(Dispatchers.IO)
        val state = ClientState()
        val queue = DefaultDownloadQueue(object : ScopedServices {
            override fun getContext(): Context = RuntimeEnvironment.getApplication()

            override fun getDispatchers() = CoroutineDispatchers()

            override fun getScope() = scope
        }, state, HttpClient())
        synchronized(state) {
            state.requests += "https://api.adnet.example/ad/debug?event=request_start".toHttpUrl()
            state.requests += "https://track.example/track/display".toHttpUrl()
        }
        try {
            scope.launch { queue.runDrainLoop() }
            Thread.sleep(Timing.delayMillis + 200)
            synchronized(state) { state.requests += "https://track.example/track/close".toHttpUrl() }
            val paths = server.requestsWithin(2 * Timing.delayMillis + 1_000).map { it.path }
            assertEquals(listOf("/ad/debug?event=request_start", "/track/display", "/track/close"), paths)
            assertTrue(synchronized(state) { state.requests.isEmpty() })
        } finally {
            scope.cancel()
            server.shutdown()
        }
    }
}
