package pellevan.saypromo.core

import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * A MockWebServer at the address that the SDK's server setting names (set here to a local port
 * when no test has set it yet), so every *.example request of the SDK reaches it.
 */
internal fun startSdkServer(): MockWebServer {
    if (System.getProperty("saypromo.server") == null) System.setProperty("saypromo.server", "http://127.0.0.1:18765")
    val target = HttpClient.ServerOverride.server!!
    return MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{}")
        }
        start(InetAddress.getByName(target.host), target.port)
    }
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
