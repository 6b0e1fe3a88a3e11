/*
 * Drives the ad screen from a presenter put directly into LoadedState with a hand-built
 * AdResponse, so no load or download runs. showOnScreen starts the show from a plain host
 * activity, builds SayPromoAdActivityLocked from the intent that was started, and returns the web
 * view's bridge. The tests call the bridge, the web view client and the activity lifecycle. They
 * then compare the show callback's calls with the queue of tracking and debug URLs, rendered by
 * queued(). Other tests cover destroy in each presenter state, a screen without a session, and
 * EdgeToEdgeController's handling of system bars and insets.
 */
package pellevan.saypromo.core

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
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
import org.robolectric.android.controller.ActivityController
import pellevan.saypromo.R
import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdLoadError
import pellevan.saypromo.SayPromoAdLoadResult
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.SayPromoAdShowError
import pellevan.saypromo.SayPromoAdShowResult
import pellevan.saypromo.activity.SayPromoAdActivityLocked
import java.io.File

/** The ad screen on the loaded creative, its bridge through the presenter, and its end. */
@RunWith(RobolectricTestRunner::class)
class ShowAdTest {
    /**
     * Answers every request with no fill.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("""{"valid":false}""")
        }
    }
    private val app = RuntimeEnvironment.getApplication()
    // The ad activity reads the session from the process's hub: each test builds its own.
    private val hub = run {
        // Set before the hub is built, so the hub talks to this server.
        System.setProperty("saypromo.server", server.url("/").toString().trimEnd('/'))
        // Drops the previous test's hub; tearDown drops this one again.
        AppServiceHolder.instance = null
        AppServiceHolder.getInstance(app)
    }
    /**
     * Starts in ReadyState for place main and ad ad-1; the tests then set later states directly.
     */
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

    /**
     * Tracking URLs for creative c-1 with an optional extra query, e.g. track("click",
     * "&origin=__ORIGIN__").
     */
    private fun track(kind: String, query: String = "") = "https://api.adnet.example/track/$kind?creative=c-1$query".toHttpUrl()

    /**
     * Creative c-1 with display, click, close and event URLs; the queue shows __ORIGIN__ and
     * __EVENT__ replaced by the bridge's origin and event.
     */
    private val response = AdResponse(
        true, false, "req-1", "c-1", Campaign("camp-1"), TemplateInfo("t", "t", track("t"), 1),
        CreativeDescriptor("c-1", track("r"), 1), "", "creative.png", false,
        null, track("display"), track("click", "&origin=__ORIGIN__"), track("close"),
        track("event", "&event=__EVENT__&origin=__ORIGIN__"), null,
    )

    @After
    fun tearDown() {
        AppServiceHolder.instance = null
        server.shutdown()
    }

    /** The queue, each URL as the debug event or the tracking kind it is, with what the test looks at. */
    private fun queued(): List<String> = synchronized(hub.clientState) {
        // A debug URL becomes "debug event (str1)"; any other URL becomes its last path segment
        // plus every query parameter except creative and client_time, e.g. "click origin=creative
        // x=1 k=2".
        hub.clientState.requests.map { url: HttpUrl ->
            if (url.pathSegments.last() == "debug") {
                "debug " + url.queryParameter("event") + (url.queryParameter("str1")?.takeIf { it.isNotEmpty() }?.let { " ($it)" } ?: "")
            } else {
                (url.queryParameterNames - setOf("creative", "client_time")).map { "$it=${url.queryParameter(it)}" }
                    .joinToString(" ", url.pathSegments.last() + " ").trim()
            }
        }
    }

    private fun showOnScreen(): Pair<ActivityController<SayPromoAdActivityLocked>, BaseWebPlayerView.WebBridge> {
        // Sets the loaded state directly, skipping the load.
        presenter.state = LoadedState(response, record)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric records the started intent, which is read back below.
        assertTrue(ad.show(host, callback) is SayPromoAdShowResult.Ok)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SayPromoAdActivityLocked::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(SayPromoAdActivityLocked::class.java, intent).setup()
        val view = screen.get().webPlayerView
        // The page is read from the data store's cache directory for c-1.
        assertEquals("file://" + File(hub.dataStore.getCacheDir("c-1"), "index.html").path, shadowOf(view).lastLoadedUrl)
        return screen to shadowOf(view).getJavascriptInterface(BaseWebPlayerView.WEB_KEY) as BaseWebPlayerView.WebBridge
    }

    /** The page failing to load its main frame, or one of its sub-frames. */
    private fun pageError(view: BaseWebPlayerView, mainFrame: Boolean) = shadowOf(view).webViewClient.onReceivedError(
        view,
        object : WebResourceRequest {
            // The failing URL is the creative's own index.html.
            override fun getUrl() = Uri.fromFile(File(hub.dataStore.getCacheDir("c-1"), "index.html"))
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        },
        object : WebResourceError() {
            // The code and description reappear in the reported error text, "Load error -6:
            // net::ERR_FILE_NOT_FOUND".
            override fun getErrorCode() = -6
            override fun getDescription() = "net::ERR_FILE_NOT_FOUND"
        },
    )

    @Test
    fun showOpensTheCreativeAndReportsItsTapsAndClose() {
        val (screen, bridge) = showOnScreen()
        val view = screen.get().webPlayerView
        // Pausing and resuming the screen pauses and resumes the web view.
        screen.pause()
        assertTrue(view.paused)
        screen.resume()
        assertFalse(view.paused)
        // A second show while displayed is refused and logged as request_invalid_state.
        assertTrue(ad.show(screen.get(), callback) is SayPromoAdShowResult.Error.AlreadyDisplayed)
        bridge.onStarted()
        bridge.onDisplayed()
        // The page's params: non-null members as text; text that is no JSON object gives none.
        bridge.onClick("creative", """{"x":"1","n":null,"k":2}""")
        // "not json" gives no params, so only event and origin reach the event URL.
        bridge.onEvent("tap", null, "creative", "not json")
        // A clicked URL is opened from the screen with ACTION_VIEW.
        bridge.onClicked("https://saypromo.example/landing")
        bridge.onHidden()
        // Runs the posted work, in which onHidden finishes the screen.
        shadowOf(screen.get().mainLooper).idle()
        assertTrue(screen.get().isFinishing)
        val link = shadowOf(screen.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://saypromo.example/landing", link.dataString)
        // Destroying the screen destroys the web view and clears the activity's reference to it.
        screen.pause().stop().destroy()
        assertTrue(shadowOf(view).wasDestroyCalled())
        assertNull(screen.get().webPlayerView)

        assertEquals(listOf("displayed c-1", "click c-1", "hidden c-1"), calls)
        assertEquals(
            listOf(
                "debug ad_start", "debug request_invalid_state (onShow: Displayed)", "display", "debug ad_shown", "click origin=creative x=1 k=2",
                "event event=tap origin=creative", "debug ad_clicked", "close", "debug ad_closed",
            ),
            queued(),
        )
        // After hidden, the presenter is destroyed and the session cleared, so the next show is
        // refused.
        assertTrue(presenter.state is DestroyedState)
        assertNull(hub.sessionGate.session)
        assertTrue(ad.show(screen.get(), callback) is SayPromoAdShowResult.Error.AlreadyDestroyed)
    }

    @Test
    fun aWebErrorEndsTheShowAndTheScreenEndOnlyOnce() {
        val (screen, bridge) = showOnScreen()
        // A sub-frame error is ignored, so the screen keeps running.
        pageError(screen.get().webPlayerView, mainFrame = false)
        shadowOf(screen.get().mainLooper).idle()
        assertFalse(screen.get().isFinishing)
        // A main-frame error ends the show; the later onWebError arrives after destroy and is only
        // logged as an invalid state.
        pageError(screen.get().webPlayerView, mainFrame = true)
        bridge.onWebError("boom")
        shadowOf(screen.get().mainLooper).idle()
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        // Only one error reaches the callback, and no hidden follows it.
        assertEquals(listOf("error Web(Web: Load error -6: net::ERR_FILE_NOT_FOUND) c-1"), calls)
        assertEquals(
            listOf(
                "debug ad_start", "debug ad_failed (Web: Load error -6: net::ERR_FILE_NOT_FOUND)",
                "debug request_invalid_state (onWebError: Destroyed)",
            ),
            queued(),
        )
        assertNull(hub.sessionGate.session)
    }

    @Test
    fun theSystemEndingTheScreenHidesTheAd() {
        val (screen, _) = showOnScreen()
        // A destroy without the page's hidden still reports hidden once, queues the close URL and
        // logs ad_destroyed.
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
        // A plain Job is attached so the test can see that destroy cancels it.
        val job = Job()
        presenter.state = LoadingState(record, loadCallback, null).also { it.job = job }
        ad.destroy()
        assertTrue(job.isCancelled)
        assertTrue(presenter.state is DestroyedState)
        // After destroy, load is refused as well.
        assertTrue(ad.load(loadCallback) is SayPromoAdLoadResult.Error.AlreadyDestroyed)

        // Loaded: cleared, and show refused.
        presenter.state = LoadedState(response, record)
        ad.destroy()
        // Refused as AlreadyDestroyed, even with a host activity that was never set up.
        assertTrue(ad.show(Robolectric.buildActivity(Activity::class.java).get(), callback) is SayPromoAdShowResult.Error.AlreadyDestroyed)

        // Destroyed: nothing more happens.
        val destroyed = presenter.state
        ad.destroy()
        // Destroy on a destroyed presenter keeps the same state object.
        assertSame(destroyed, presenter.state)

        // Displayed: the screen owns the end; destroy only logs.
        val (_, bridge) = showOnScreen()
        ad.destroy()
        assertTrue(presenter.state is DisplayedState)
        // The page's hidden is what ends a displayed ad.
        bridge.onHidden()

        assertEquals(listOf("hidden c-1"), calls)
        // Each call refused in its state is logged as request_invalid_state with the call and the
        // state's name; destroy while Ready reports Empty.
        assertEquals(
            listOf(
                "debug request_invalid_state (onDestroy: Empty)",
                "debug request_end_cancel (external)", "debug request_invalid_state (onLoad: Destroyed)",
                "debug request_clear", "debug request_invalid_state (onShow: Destroyed)",
                "debug ad_start", "debug request_invalid_state (onDestroy: Displayed)", "close", "debug ad_closed",
            ),
            queued(),
        )
    }

    @Test
    fun withoutASessionTheScreenFinishesAtOnce() {
        // The intent comes straight from AdActivityFactory and no show set a session, so setup
        // finishes the screen without a web view and nothing is queued.
        val screen = Robolectric.buildActivity(SayPromoAdActivityLocked::class.java, AdActivityFactory.createIntent(app)).setup()
        assertTrue(screen.get().isFinishing)
        assertNull(screen.get().webPlayerView)
        screen.destroy()
        assertEquals(emptyList<String>(), queued())
    }

    @Test
    fun theCreativeSwitchesTheSystemBars() {
        val (screen, bridge) = showOnScreen()
        // The screen starts fullscreen.
        val bars = screen.get().edgeToEdge
        val root = screen.get().findViewById<View>(R.id.sp_ad_root)!!
        assertTrue(bars.fullscreen)

        // The bar switch is posted to the main thread, hence the idle; while the bars show, the
        // root gets the bar background colour.
        bridge.showSystemBars()
        shadowOf(screen.get().mainLooper).idle()
        assertFalse(bars.fullscreen)
        assertEquals(screen.get().getColor(R.color.sp_system_bars_background), (root.background as ColorDrawable).color)

        // Hiding the bars again removes the root's background.
        bridge.hideSystemBars()
        shadowOf(screen.get().mainLooper).idle()
        assertTrue(bars.fullscreen)
        assertNull(root.background)
    }

    @Test
    fun insetsPadTheRootOnlyWhileTheBarsShow() {
        val controller = EdgeToEdgeController(Robolectric.buildActivity(BaseAdActivity::class.java).get())
        val root = View(app)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48))
            .build()
        // Non-zero padding first, so the reset to zero in fullscreen can be seen.
        root.setPadding(1, 1, 1, 1)
        // In fullscreen the padding is cleared and the insets are passed on unchanged.
        val passed = EdgeToEdgeController.applyInsets(controller, root, insets)
        assertEquals(listOf(0, 0, 0, 0), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
        assertEquals(insets, passed)

        // With the bars shown, the root is padded 24 at the top and 48 at the bottom, and the
        // system-bar insets come back consumed.
        controller.fullscreen = false
        val consumed = EdgeToEdgeController.applyInsets(controller, root, insets)
        assertEquals(listOf(0, 24, 0, 48), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
        assertEquals(Insets.NONE, consumed.getInsets(WindowInsetsCompat.Type.systemBars()))
    }
}
