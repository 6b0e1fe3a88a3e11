package pellevan.saypromo.core

import android.os.Looper
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.cancel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/**
 * A MockWebServer on a free local port, which the SDK's server setting is pointed at, so every
 * *.example request of the SDK reaches it.
 */
internal fun startSdkServer(): MockWebServer {
    return MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{}")
        }
        start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("saypromo.server", url("/").toString().trimEnd('/'))
    }
}

/** Ends the work that a started SDK keeps running, so that none of it reaches a later test's server. */
internal fun SdkHub.stop() {
    scope.value.cancel()
    locator.getBackgroundScope().cancel()
}

/** The requests that arrive within the wait, in order; the wait ends early once enough says so. */
internal fun MockWebServer.requestsWithin(millis: Long, enough: (List<RecordedRequest>) -> Boolean = { false }): List<RecordedRequest> {
    val end = System.currentTimeMillis() + millis
    val requests = ArrayList<RecordedRequest>()
    while (!enough(requests)) {
        val left = end - System.currentTimeMillis()
        if (left <= 0) return requests
        requests += takeRequest(left, TimeUnit.MILLISECONDS) ?: return requests
    }
    return requests
}

/** Runs the main looper until read gives a value, for at most 20 seconds. */
internal fun <T : Any> waitFor(read: () -> T?): T {
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        read()?.let { return it }
        check(System.currentTimeMillis() < end) { "waited 20 s in vain" }
        Thread.sleep(10)
    }
}
