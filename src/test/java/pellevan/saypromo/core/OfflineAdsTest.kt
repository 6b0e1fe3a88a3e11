/*
 * Exercises the offline creative store against OfflineServer, which serves creative ids per
 * offline type, skips those listed in excludeIds, and answers no fill once none remain. Each test
 * resets AppServiceHolder and builds a new hub, so the ad activity and the test share one session
 * gate and one client queue. Syncs run under runBlocking. Results are read back from the files
 * under the offline root, from the requests OfflineServer recorded, and from debug events in the
 * hub's queue. The show test drives a stored creative through the bridge of a Robolectric-built ad
 * activity.
 */
package pellevan.saypromo.core

import android.app.Activity
import java.io.File
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.SayPromoAdShowError
import pellevan.saypromo.SayPromoAdShowResult
import pellevan.saypromo.SayPromoOfflineAdMode
import pellevan.saypromo.SayPromoOfflineAdParams
import pellevan.saypromo.SayPromoOfflineSyncResult
import pellevan.saypromo.activity.SayPromoAdActivityLocked

/** Syncing, checking, showing and clearing offline creatives, and the rules the sync rests on. */
@RunWith(RobolectricTestRunner::class)
class OfflineAdsTest {
    /**
     * Built before the hub, so the server setting already points at it. Simple mode stores under
     * type empty and Interactive under buttons, as the requests and directories below show.
     */
    private val server = OfflineServer(mapOf("empty" to listOf("o-1", "o-2"), "buttons" to listOf("b-1")))
    // The ad activity reads the session from the process's hub: each test builds its own.
    private val hub = run {
        AppServiceHolder.instance = null
        AppServiceHolder.getInstance(RuntimeEnvironment.getApplication())
    }
    /**
     * Its sync and clear are suspend functions, hence runBlocking around them.
     */
    private val offline = hub.offline

    @After
    fun stop() {
        server.web.shutdown()
        AppServiceHolder.instance = null
    }

    /**
     * Blocks the test thread until the sync ends, so its files and requests can be checked at
     * once.
     */
    private fun sync(mode: SayPromoOfflineAdMode, limit: Int) = runBlocking { offline.syncOfflineCreatives(mode, limit) }

    private fun dir(type: String, id: String) = hub.offlineFiles.creativeDirectory(type, id)

    /**
     * Sorted directory names under one type; a missing type directory gives an empty list.
     */
    private fun stored(type: String) = hub.offlineFiles.rootDir.value.resolve(type).list().orEmpty().sorted()

    /** The debug events queued so far, as "event str1". */
    private fun events() = synchronized(hub.clientState) { hub.clientState.requests.toList() }
        .filter { it.encodedPath == "/ad/debug" }.map { "${it.queryParameter("event")} ${it.queryParameter("str1")}" }

    @Test
    fun syncStoresTheServedCreativesForItsModeOnlyAndClearRemovesThem() {
        // The first number counts creatives this sync added and the second those stored for the
        // mode afterwards, as the cap test's (0, 1) and then (1, 2) show.
        assertEquals(SayPromoOfflineSyncResult(1, 1), sync(SayPromoOfflineAdMode.Interactive, 5))
        assertEquals(SayPromoOfflineSyncResult(2, 2), sync(SayPromoOfflineAdMode.Simple, 5))

        assertEquals(listOf("o-1", "o-2"), stored("empty"))
        // A sync of one mode removes the creatives of the others.
        assertEquals(emptyList<String>(), stored("buttons"))
        assertTrue(offline.hasOfflineAd(SayPromoOfflineAdMode.Simple))
        assertFalse(offline.hasOfflineAd(SayPromoOfflineAdMode.Interactive))
        // Each stored creative keeps its bid response beside its page and a resources directory.
        assertEquals(listOf("bid_response.json", "index.html", "resources"), dir("empty", "o-1").list()!!.sorted())
        assertTrue(dir("empty", "o-1").resolve("index.html").readText().contains("WEB_KEY"))
        assertEquals("png", dir("empty", "o-2").resolve(CreativeFileWriter.RESOURCE_PATH).readText())
        val asked = server.offlineRequests().map { it.queryParameter("offline_type") to it.queryParameter("excludeIds") }
        // Each mode asks first with an empty excludeIds and then with every id stored so far,
        // until no fill: one buttons creative takes two requests, two empty ones take three.
        assertEquals(listOf("buttons" to "", "buttons" to "b-1", "empty" to "", "empty" to "o-1", "empty" to "o-1,o-2"), asked)

        // Clearing is a suspend call as well; afterwards no creative of any mode is left.
        runBlocking { offline.clearOfflineCreatives() }
        assertFalse(offline.hasOfflineAd(SayPromoOfflineAdMode.Simple))
        assertEquals(emptyList<String>(), stored("empty"))
    }

    @Test
    fun anOfflineAdShowsAStoredCreativeInTheAdActivityAndHearsItsBridge() {
        // Created before any creative is stored, so the first show is refused until a sync stores
        // one.
        val ad = offline.createOfflineAd(SayPromoOfflineAdParams(SayPromoOfflineAdMode.Simple))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val callback = object : SayPromoAdShowCallback {
            override fun onDisplayed(id: String) { heard += "displayed $id" }
            override fun onClick(id: String) { heard += "click $id" }
            override fun onHidden(id: String) { heard += "hidden $id" }
            override fun onError(error: SayPromoAdShowError, id: String) { heard += "error $id" }
        }
        assertTrue(ad.show(activity, callback) is SayPromoAdShowResult.Error.NotLoadedYet)
        // A cap of 1 stores only o-1, which is the creative then shown.
        sync(SayPromoOfflineAdMode.Simple, 1)

        assertTrue(ad.show(activity, callback) is SayPromoAdShowResult.Ok)
        assertTrue(ad.show(activity, callback) is SayPromoAdShowResult.Error.AlreadyDisplayed)
        // The ad becomes the session's web event sink, which is how bridge calls reach its
        // callback.
        assertSame(ad, hub.sessionGate.session!!.webEventSink)
        // Robolectric records the started intent without launching it, so the screen is built from
        // that intent.
        val screen = Robolectric.buildActivity(SayPromoAdActivityLocked::class.java, shadowOf(activity).nextStartedActivity)
            .setup().get()
        // The web view loads the stored page from disk as a file URL.
        assertEquals("file://" + dir("empty", "o-1").resolve("index.html").path, shadowOf(screen.webPlayerView).lastLoadedUrl)

        val bridge = shadowOf(screen.webPlayerView).getJavascriptInterface(BaseWebPlayerView.WEB_KEY) as BaseWebPlayerView.WebBridge
        bridge.onDisplayed()
        bridge.onClick("creative", """{"x":"1"}""")
        bridge.onClicked("")
        bridge.onHidden()
        // Runs the main-thread work the bridge calls posted, which finishes the screen.
        shadowOf(screen.mainLooper).idle()
        assertTrue(screen.isFinishing)
        assertEquals(listOf("displayed o-1", "click o-1", "hidden o-1"), heard)
        // Hiding the ad ends the session.
        assertNull(hub.sessionGate.session)
        val tracked = synchronized(hub.clientState) { hub.clientState.requests.map { it.encodedPath } }
        // The bid response's tracking URLs are queued in display, click, close order; the filter
        // leaves out the debug events in between.
        assertEquals(listOf("/track/display", "/track/click", "/track/close"), tracked.filter { it.startsWith("/track/") })
    }

    @Test
    fun syncFillsOnlyUpToTheCapAndStopsAtNoFill() {
        assertEquals(SayPromoOfflineSyncResult(1, 1), sync(SayPromoOfflineAdMode.Simple, 1))
        // At the cap no request is made.
        assertEquals(SayPromoOfflineSyncResult(0, 1), sync(SayPromoOfflineAdMode.Simple, 1))
        assertEquals(1, server.offlineRequests().size)
        // Room for three, but the server has one more creative and then no fill: two requests, not three.
        assertEquals(SayPromoOfflineSyncResult(1, 2), sync(SayPromoOfflineAdMode.Simple, 4))
        // The third request excludes both ids and gets no fill, which ends the sync with one
        // creative added.
        assertEquals(listOf("", "o-1", "o-1,o-2"), server.offlineRequests().map { it.queryParameter("excludeIds") })
        assertTrue(events().any { it.startsWith("offline_sync_no_fill") })
    }

    @Test
    fun incompatibleCreativesAreDroppedAndFailedDownloadsSkipped() {
        // A stored creative whose page lacks the bridge is deleted before the sync downloads.
        dir("empty", "old").apply { mkdirs() }.resolve("index.html").writeText("<html></html>")
        // o-1's resource fails; then the template served lacks WEB_KEY for o-2.
        server.failingResources += "o-1"
        // Counted before the sync, so only the requests it makes are compared.
        val first = server.offlineRequests().size
        // The first failing resource swaps the template, so every template served after it lacks
        // WEB_KEY.
        server.afterResource = { server.template = "<html></html>" }

        // With a cap of 2 and both attempts failing, nothing is added and nothing stays stored.
        assertEquals(SayPromoOfflineSyncResult(0, 0), sync(SayPromoOfflineAdMode.Simple, 2))
        // _tmp_ directories left by the failed attempts are ignored.
        assertEquals(emptyList<String>(), stored("empty").filterNot { it.startsWith("_tmp_") })
        assertFalse(offline.hasOfflineAd(SayPromoOfflineAdMode.Simple))
        // A failed creative is excluded from the next attempt; attempts end at the cap.
        assertEquals(listOf("", "o-1"), server.offlineRequests().drop(first).map { it.queryParameter("excludeIds") })
        // First the clear event for old, then one failure per creative, each giving its id and
        // stage as JSON in str1.
        val failures = events().filter { it.startsWith("offline_download_attempt_failed") || it.startsWith("offline_clear") }
        assertEquals(3, failures.size)
        assertTrue(failures[0], failures[0].startsWith("offline_clear_incompatible old"))
        assertTrue(failures[1], failures[1].contains("\"creativeId\":\"o-1\",\"stage\":\"resource\""))
        assertTrue(failures[2], failures[2].contains("\"creativeId\":\"o-2\",\"stage\":\"template\""))
    }
}

/**
 * The stub server's offline logic (stubs/server.py): per type its creative ids, excludeIds honoured,
 * no fill when none are left; the gzip template and the resource. It listens on a free local port and
 * points the SDK's server setting at it.
 */
private class OfflineServer(private val creatives: Map<String, List<String>>) : Dispatcher() {
    /**
     * Served for every /template/ request; it contains WEB_KEY, without which a stored creative is
     * dropped as incompatible.
     */
    var template = "<html><script>WEB_KEY.onDisplayed();</script></html>"
    /**
     * Resource ids whose download is answered with a 500.
     */
    val failingResources = mutableSetOf<String>()
    /**
     * Runs for each failing resource request, before its 500 is returned.
     */
    var afterResource: () -> Unit = {}
    val web = MockWebServer()
    /**
     * Every /ad/offline request, kept under its own lock because the server dispatches on its own
     * threads.
     */
    private val offline = mutableListOf<RecordedRequest>()

    init {
        web.dispatcher = this
        web.start(InetAddress.getByName("127.0.0.1"), 0)
        // Set in init, so constructing an OfflineServer points the SDK at it.
        System.setProperty("saypromo.server", web.url("/").toString().trimEnd('/'))
    }

    fun offlineRequests() = synchronized(offline) { offline.map { it.requestUrl!! } }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath
        return when {
            path == "/ad/offline" -> {
                synchronized(offline) { offline += request }
                // A missing excludeIds reads as "", which splits into one empty id and so excludes
                // nothing.
                val excluded = url.queryParameter("excludeIds").orEmpty().split(",")
                // An unknown type gives an empty list and so no fill.
                val id = creatives[url.queryParameter("offline_type")].orEmpty().firstOrNull { it !in excluded }
                MockResponse().setBody(if (id == null) """{"valid":false}""" else answer(id))
            }
            path.startsWith("/template/") -> MockResponse().setBody(Buffer().also { sink ->
                GzipSink(sink).buffer().use { it.writeUtf8(template) }
            })
            path.startsWith("/resource/") -> {
                // The id is the file name without its extension: /resource/o-1.png gives o-1.
                val id = File(path).nameWithoutExtension
                val failed = id in failingResources
                if (failed) afterResource()
                if (failed) MockResponse().setResponseCode(500) else MockResponse().setBody("png")
            }
            else -> MockResponse()
        }
    }

    /**
     * The URLs use an .example host, which the SDK's server setting routes to this server; the id
     * fills the creative, resource and settings fields.
     */
    private fun answer(id: String) = """{"valid":true,"requestId":"r-$id","creativeId":"$id",
        "template":{"id":"t","name":"t","url":"https://cdn.saypromo.example/template/t.gz"},
        "resource":{"id":"$id","url":"https://cdn.saypromo.example/resource/$id.png"},"picture":"creative.png",
        "creativeSettings":{"creativeId":"$id"},"urls":{"display":"https://cdn.saypromo.example/track/display",
        "click":"https://cdn.saypromo.example/track/click","close":"https://cdn.saypromo.example/track/close"}}"""
}
