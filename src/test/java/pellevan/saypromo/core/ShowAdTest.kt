package pellevan.saypromo.core

import android.app.Activity
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdLoadError
import pellevan.saypromo.SayPromoAdLoadResult
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.SayPromoAdShowError
import pellevan.saypromo.SayPromoAdShowResult
import pellevan.saypromo.activity.SayPromoAdActivityLocked
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShowAdTest {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("""{"valid":false}""")
        }
    }
    private val app = RuntimeEnvironment.getApplication()
    private val hub = run {
        System.setProperty("saypromo.server", server.url("/").toString().trimEnd('/'))
        AppServiceHolder.getInstance(app)
    }
    private val presenter = AdPresenter(ReadyState("main", "ad-1", null), hub)
    private val ad = SayPromoAdWrapper(presenter)
    private val record = AdRecord(System.currentTimeMillis().milliseconds, "main", "ad-1", false)
    private val calls = mutableListOf<String>()

    private val callback = object : SayPromoAdShowCallback {
        override fun onDisplayed(id: String) { calls += "displayed $id" }
        override fun onClick(id: String) { calls += "click $id" }
        override fun onHidden(id: String) { calls += "hidden $id" }
        override fun onError(error: SayPromoAdShowError, id: String) { calls += "error $error $id" }
    }

    private fun track(kind: String, query: String = "") = "https://api.adnet.example/track/$kind?creative=c-1$query".toHttpUrl()

    private val response = AdResponse(
        true, false, "req-1", "c-1", Campaign("camp-1"), TemplateInfo("t", "t", track("t"), 1),
        CreativeDescriptor("c-1", track("r"), 1), "", "creative.png", false,
        null, track("display"), track("click", "&origin=__ORIGIN__"), track("close"),
        track("event", "&event=__EVENT__&origin=__ORIGIN__"), null,
    )

    @After
    fun tearDown() {
        hub.sessionGate.session = null
        synchronized(hub.clientState) { hub.clientState.requests.clear() }
        server.shutdown()
    }

    /** The queue, each URL as the debug event or the tracking kind it is, with what the test looks at. */
    private fun queued(): List<String> = synchronized(hub.clientState) {
        hub.clientState.requests.map { url: HttpUrl ->
            if (url.pathSegments.last() == "debug") {
                "debug " + url.queryParameter("event") + (url.queryParameter("str1")?.takeIf { it.isNotEmpty() }?.let { " ($it)" } ?: "")
            } else {
                listOf("origin", "event", "x").mapNotNull { p -> url.queryParameter(p)?.let { "$p=$it" } }
                    .joinToString(" ", url.pathSegments.last() + " ").trim()
            }
        }
    }

    private fun showOnScreen(): Pair<org.robolectric.android.controller.ActivityController<SayPromoAdActivityLocked>, BaseWebPlayerView.WebBridge> {
        presenter.state = LoadedState(response, record)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ad.show(host, callback) is SayPromoAdShowResult.Ok)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SayPromoAdActivityLocked::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(SayPromoAdActivityLocked::class.java, intent).setup()
        val view = screen.get().webPlayerView
        assertEquals("file://" + File(hub.dataStore.getCacheDir("c-1"), "index.html").path, shadowOf(view).lastLoadedUrl)
        return screen to shadowOf(view).getJavascriptInterface(BaseWebPlayerView.WEB_KEY) as BaseWebPlayerView.WebBridge
    }

    @Test
    fun showOpensTheCreativeAndReportsItsTapsAndClose() {
        val (screen, bridge) = showOnScreen()
        assertTrue(ad.show(screen.get(), callback) is SayPromoAdShowResult.Error.AlreadyDisplayed)
        bridge.onStarted()
        bridge.onDisplayed()
        bridge.onClick("creative", """{"x":"1"}""")
        bridge.onEvent("tap", "image", "creative", "{}")
        bridge.onClicked("")
        bridge.onHidden()
        shadowOf(screen.get().mainLooper).idle()
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()

        assertEquals(listOf("displayed c-1", "click c-1", "hidden c-1"), calls)
        assertEquals(
            listOf(
                "debug ad_start", "debug request_invalid_state (onShow: Displayed)", "display", "debug ad_shown", "click origin=creative x=1",
                "event origin=creative event=tap", "debug ad_clicked", "close", "debug ad_closed",
            ),
            queued(),
        )
        assertTrue(presenter.state is DestroyedState)
        assertNull(hub.sessionGate.session)
        assertTrue(ad.show(screen.get(), callback) is SayPromoAdShowResult.Error.AlreadyDestroyed)
    }

    @Test
    fun aWebErrorEndsTheShowAndTheScreenEndOnlyOnce() {
        val (screen, bridge) = showOnScreen()
        bridge.onWebError("boom")
        shadowOf(screen.get().mainLooper).idle()
        screen.pause().stop().destroy()
        assertEquals(listOf("error Web(Web: boom) c-1"), calls)
        assertEquals(listOf("debug ad_start", "debug ad_failed (Web: boom)"), queued())
        assertNull(hub.sessionGate.session)
    }

    @Test
    fun theSystemEndingTheScreenHidesTheAd() {
        val (screen, _) = showOnScreen()
        screen.pause().stop().destroy()
        assertEquals(listOf("hidden c-1"), calls)
        assertEquals(listOf("debug ad_start", "close", "debug ad_destroyed (Activity was destroyed by system)"), queued())
    }

    @Test
    fun destroyInEachState() {
        // Ready: nothing to destroy; the ad stays usable.
        ad.destroy()
        assertTrue(presenter.state is ReadyState)

        // Loading: the load is cancelled and never reported.
        val loadCallback = object : SayPromoAdLoadCallback {
            override fun onSuccess(id: String) { calls += "loaded" }
            override fun onError(error: SayPromoAdLoadError) { calls += "load error" }
        }
        val job = Job()
        presenter.state = LoadingState(record, loadCallback, null).also { it.job = job }
        ad.destroy()
        assertTrue(job.isCancelled)
        assertTrue(presenter.state is DestroyedState)
        assertTrue(ad.load(loadCallback) is SayPromoAdLoadResult.Error.AlreadyDestroyed)

        // Loaded: cleared, and show refused.
        presenter.state = LoadedState(response, record)
        ad.destroy()
        assertTrue(ad.show(Robolectric.buildActivity(Activity::class.java).get(), callback) is SayPromoAdShowResult.Error.AlreadyDestroyed)

        // Destroyed: nothing more happens.
        val destroyed = presenter.state
        ad.destroy()
        assertSame(destroyed, presenter.state)

        // Displayed: the screen owns the end; destroy only logs.
        val (_, bridge) = showOnScreen()
        ad.destroy()
        assertTrue(presenter.state is DisplayedState)
        bridge.onHidden()

        assertEquals(listOf("hidden c-1"), calls)
        assertEquals(
            listOf(
                "debug request_end_cancel (external)", "debug request_invalid_state (onLoad: Destroyed)",
                "debug request_clear", "debug request_invalid_state (onShow: Destroyed)",
                "debug ad_start", "debug request_invalid_state (onDestroy: Displayed)", "close", "debug ad_closed",
            ),
            queued(),
        )
    }
}
