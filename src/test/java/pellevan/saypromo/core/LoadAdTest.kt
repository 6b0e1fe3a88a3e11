/*
 * Runs createAd and load against a stub server whose answer depends on the place query. Depending
 * on the place, the server returns a 500, text that is not JSON, no fill, or a valid ad whose
 * template, resource and load tracking URL all point at this server. The load helper turns the
 * callback into a blocking queue and then checks that a second load is refused in the way the
 * outcome requires. One test seeds a template cache to check eviction and the creative's directory
 * layout. Another maps each failing place, and a shut-down server, to its load error.
 */
package pellevan.saypromo.core

import java.io.File
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.GzipSink
import okio.buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdLoadError
import pellevan.saypromo.SayPromoAdLoadResult

/** createAd refuses blank ids; load asks the server, downloads the creative, reports. */
@RunWith(RobolectricTestRunner::class)
class LoadAdTest {
    /**
     * One server per test; stop shuts it down after the hub's work is cancelled.
     */
    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the hub is built only after start has pointed the server setting at this server.
     */
    private val hub by lazy { SdkHub(context) }

    /**
     * The template is served gzip-compressed; the creative's index.html is expected to hold the
     * decompressed text.
     */
    private fun gzip(text: String) = Buffer().also { out -> GzipSink(out).buffer().use { it.writeUtf8(text) } }

    /**
     * A valid answer whose ids come from the place: place main yields creative c-main and template
     * t-main, with every URL on this server.
     */
    private fun answer(creative: String, template: String) = """{"valid":true,"creativeId":"$creative",
        "campaign":{"id":"camp"},"template":{"id":"$template","url":"${server.url("/t/$template")}","size":10},
        "resource":{"id":"$creative","url":"${server.url("/r/$creative")}","size":4},
        "urls":{"load":"${server.url("/track/load")}"}}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                return when {
                    // The place query selects the response; a request without a place makes the
                    // dispatcher throw.
                    url.encodedPath == "/ad" -> when (val place = url.queryParameter("place")!!) {
                        "down" -> MockResponse().setResponseCode(500)
                        "broken" -> MockResponse().setBody("not json")
                        "nofill" -> MockResponse().setBody("""{"valid":false}""")
                        else -> MockResponse().setBody(answer("c-$place", "t-$place"))
                    }
                    // The page contains WEB_KEY and its own path, so the written file can be
                    // traced back to this request.
                    url.encodedPath.startsWith("/t/") -> MockResponse().setBody(gzip("<html>WEB_KEY ${url.encodedPath}</html>"))
                    url.encodedPath.startsWith("/r/") -> MockResponse().setBody("png!")
                    else -> MockResponse()
                }
            }
        }
        // Binds to loopback with port 0, so the system picks a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // The SDK's server setting takes the base URL without its trailing slash.
        System.setProperty("saypromo.server", server.url("/").toString().trimEnd('/'))
    }

    @After
    fun stop() {
        hub.stop()
        server.shutdown()
    }

    private fun load(place: String): Pair<SayPromoAdLoadResult, Any> {
        // Either callback can hand its outcome over from any thread; poll waits at most 20
        // seconds, and the !! fails the test if nothing came.
        val outcome = LinkedBlockingQueue<Any>()
        val ad = hub.sdk.createAd(place)
        val result = ad.load(object : SayPromoAdLoadCallback {
            override fun onSuccess(id: String) { outcome.put(id) }

            override fun onError(error: SayPromoAdLoadError) { outcome.put(error) }
        })
        val heard = outcome.poll(20, TimeUnit.SECONDS)!!
        // A second load returns the state's result: loaded after success, destroyed after an error.
        val again = ad.load(NO_CALLBACK)
        assertTrue(if (heard is String) again is SayPromoAdLoadResult.Error.AlreadyLoaded else again is SayPromoAdLoadResult.Error.AlreadyDestroyed)
        return result to heard
    }

    @Test
    fun blankIdsAreRefused() {
        for (blank in listOf(null, "", "  ")) {
            // null, empty and whitespace-only ids are all rejected, by both the one-argument and
            // the two-argument createAd.
            assertTrue(runCatching { hub.sdk.createAd(blank) }.exceptionOrNull() is IllegalArgumentException)
            assertTrue(runCatching { hub.sdk.createAd(blank, "{}") }.exceptionOrNull() is IllegalArgumentException)
        }
        // A blank second argument is refused as well.
        assertTrue(runCatching { hub.sdk.createAd("main", " ") }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun loadDownloadsTheCreativeIntoItsDirectoryAndCachesTheTemplate() {
        // Five templates used before: the new one joins the cache, which keeps the five most recently used.
        val templates = File(context.cacheDir, "saypromo/templates")
        // Directory ti gets modification time i seconds, so t1 is the oldest and is the one
        // evicted when t-main is added.
        for (i in 1..5) {
            File(templates, "t$i/index.html").apply { parentFile!!.mkdirs(); writeText("t$i") }
            File(templates, "t$i").setLastModified(i * 1000L)
        }
        val (result, heard) = load("main")
        assertTrue(result is SayPromoAdLoadResult.Ok)
        assertEquals("c-main", heard)
        // The creative is written under filesDir, while the template cache is under cacheDir.
        val dir = File(context.filesDir, "saypromo/creatives/c-main")
        assertEquals("<html>WEB_KEY /t/t-main</html>", File(dir, "index.html").readText())
        assertEquals("png!", File(dir, CreativeFileWriter.RESOURCE_PATH).readText())
        assertTrue(File(templates, "t-main/index.html").isFile)
        assertEquals(setOf("t2", "t3", "t4", "t5", "t-main"), templates.list()!!.toSet())
        // The _tmp_ directory used while downloading is gone once the load succeeds.
        assertFalse(File(context.filesDir, "saypromo/creatives/_tmp_c-main").exists())
    }

    @Test
    fun failuresReachTheCallbackAsTheirErrors() {
        // Each helper call uses a new ad and waits for its callback before the next one starts.
        assertTrue(load("nofill").second is SayPromoAdLoadError.NoFill)
        assertTrue(load("down").second is SayPromoAdLoadError.Server)
        assertTrue(load("broken").second is SayPromoAdLoadError.Parse)
        // With the server down, the next request cannot connect, and that is reported as
        // NoInternet.
        server.shutdown()
        assertTrue(load("gone").second is SayPromoAdLoadError.NoInternet)
    }

    private companion object {
        /**
         * Only used for the second load, which is expected to be refused at once, so neither
         * method should run.
         */
        val NO_CALLBACK = object : SayPromoAdLoadCallback {
            override fun onSuccess(id: String) = Unit

            override fun onError(error: SayPromoAdLoadError) = Unit
        }
    }
}
