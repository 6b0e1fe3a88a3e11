/*
 * Starts the SDK against a local stub server that answers every request with an empty JSON object,
 * and checks what the SDK sends. The first test stores IAB consent keys, reads hub.sdk to start
 * the SDK, and idles the main looper so the lifecycle observer gets added. It then waits for the
 * two POSTs and checks that the sdk_init event and the session report carry the same install and
 * session ids. The second test queues debug events and a tracking URL before the start, and checks
 * that the sender drains them in queue order, once each. In stop, the hub's work is cancelled
 * before the server shuts down.
 */
package pellevan.saypromo.core

import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.JsonParser
import kotlin.time.Duration.Companion.milliseconds
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the SDK's start sends, and the sender of the queued URLs. */
@RunWith(RobolectricTestRunner::class)
class EventsStartTest {
    /**
     * Created in start and shut down in stop, after the hub is stopped, so each test has its own
     * port and server setting.
     */
    private lateinit var server: MockWebServer
    /**
     * Built before start() runs; the SDK only starts on the first read of hub.sdk inside a test,
     * after the server is up.
     */
    private val hub = SdkHub(RuntimeEnvironment.getApplication())

    @Before
    fun start() {
        server = startSdkServer()
    }

    @After
    fun stop() {
        // Cancels the hub's scopes first, so no queued send is still running when the server goes
        // away.
        hub.stop()
        server.shutdown()
    }

    @Test
    fun startPostsSdkInitAndSessionReport() {
        // commit writes the keys synchronously, so they are stored before hub.sdk starts the SDK
        // below.
        PreferenceManager.getDefaultSharedPreferences(hub.context).edit()
            .putLong("IABTCF_gdprApplies", 0).putString("IABTCF_TCString", "CP-tcf").commit()
        // Taken before the start, so the assertion below counts only the observer the SDK adds.
        val observers = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount
        // Reading sdk is what starts the SDK; the value itself is not used.
        hub.sdk
        // Runs the main-thread work the start posted, so the observer is added before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // The session timer is on the process lifecycle.
        assertEquals(observers + 1, (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount)
        // Waits at most ten seconds and stops once two POSTs have arrived; keying by path picks
        // out the init event and the report whatever their order.
        val posts = server.requestsWithin(10_000) { r -> r.count { it.method == "POST" } == 2 }
            .filter { it.method == "POST" }.associateBy { it.path }

        // The events endpoint receives a JSON array; only its first element is read.
        val init = JsonParser.parseString(posts.getValue("/ad/events").body.readUtf8()).asJsonArray[0].asJsonObject
        assertEquals("sdk_init", init["event"].asString)
        val params = init["params"].asJsonObject
        assertEquals(hub.context.packageName, params["bundle"].asString)
        // The sent install_id must equal the one stored in the SDK's preferences.
        assertEquals(hub.preferencesStore.prefs.value.getString("install_id", null), params["install_id"].asString)
        assertTrue(params["session_id"].asString.isNotBlank())

        val report = JsonParser.parseString(posts.getValue("/ad/session").body.readUtf8()).asJsonObject
        assertEquals(hub.context.packageName, report["pkg"].asString)
        // The report's user and its first checkpoint id repeat the init event's install and
        // session ids, which ties the two posts together.
        assertEquals(params["install_id"].asString, report["user"].asString)
        assertEquals(params["session_id"].asString, report["tracking2"].asJsonObject["first"].asJsonObject["id"].asString)
        // Consent from the IAB keys: a gdprApplies kept as a long still reads as 0.
        val consent = report["tracking"].asJsonObject
        assertEquals(0, consent["gdpr"].asInt)
        assertEquals("CP-tcf", consent["tcf"].asString)
    }

    @Test
    fun queuedDebugEventsAndTrackingUrlsAreEachSentOnce() {
        val record = AdRecord(System.currentTimeMillis().milliseconds, "main", "ad-1", false)
        // Queued before hub.sdk is read, so these wait in the client queue until the started SDK's
        // sender drains them.
        hub.getDebugEventReporter().reportEvent(record, "request_start", null, null, null)
        hub.getDebugEventReporter().addRequest("https://track.example/track/display?creative=c1".toHttpUrl())
        hub.getDebugEventReporter().reportEvent(record, "ad_shown", "extra", 7, null)
        hub.sdk

        // Three GETs are expected: two debug events and the tracking URL, in the order they were
        // queued.
        val gets = server.requestsWithin(10_000) { r -> r.count { it.method == "GET" } == 3 }.filter { it.method == "GET" }
        assertEquals(listOf("/ad/debug", "/track/display", "/ad/debug"), gets.map { it.requestUrl!!.encodedPath })
        // The tracking URL has no event parameter, so its entry is null.
        assertEquals(listOf("request_start", null, "ad_shown"), gets.map { it.requestUrl!!.queryParameter("event") })
        // The numeric argument 7 goes out as the text of the int1 query parameter.
        assertEquals("7", gets[2].requestUrl!!.queryParameter("int1"))
        // Nothing is sent twice while the sender finds the queue empty; a URL queued then still leaves.
        assertEquals(emptyList<String>(), server.requestsWithin(2 * Timing.delayMillis).filter { it.method == "GET" }.map { it.path })
        hub.getDebugEventReporter().addRequest("https://track.example/track/close".toHttpUrl())
        // Ends as soon as any request arrives; the close URL is sent by the sender that is already
        // running.
        assertEquals(listOf("/track/close"), server.requestsWithin(10_000) { it.isNotEmpty() }.map { it.path })
        // Read under the clientState lock; sent URLs are not left in the queue.
        assertTrue(synchronized(hub.clientState) { hub.clientState.requests.isEmpty() })
    }
}
