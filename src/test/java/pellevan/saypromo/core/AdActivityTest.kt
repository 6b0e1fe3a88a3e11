package pellevan.saypromo.core

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pellevan.saypromo.R
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.activity.SayPromoAdActivityLocked
import pellevan.saypromo.widget.SayPromoWebPlayerView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gate = AppServiceHolder.getInstance(app).sessionGate
    private val calls = mutableListOf<String>()
    private val dir = File(app.filesDir, "creative")

    private val sink = object : WebEventSink {
        override fun onEvent(name: String, category: String, label: String, params: Map<String, String>) {}
        override fun onClick(url: String, params: Map<String, String>) {}
        override fun onWebError(error: SayPromoThrowable.Web) { calls += "error" }
        override fun onDisplayed() { calls += "displayed" }
        override fun onStarted() {}
        override fun onDestroyed() { calls += "destroyed" }
        override fun onClicked() {}
        override fun onHidden() { calls += "hidden" }
    }

    @After
    fun tearDown() {
        gate.session = null
    }

    private fun launch() = Robolectric.buildActivity(SayPromoAdActivityLocked::class.java, AdActivityFactory.createIntent(app)).setup()

    private fun bridgeOf(activity: BaseAdActivity) =
        shadowOf(activity.webPlayerView).getJavascriptInterface(BaseWebPlayerView.WEB_KEY) as BaseWebPlayerView.WebBridge

    @Test
    fun showsTheSessionCreativeAndEndsWhenTheCreativeCloses() {
        assertTrue(gate.startSession(sink, AdRequest(dir), "", "creative.png"))
        val controller = launch()
        val activity = controller.get()
        val view = activity.webPlayerView
        assertTrue(view is SayPromoWebPlayerView)
        assertEquals("file://" + File(dir, "index.html").path, shadowOf(view).lastLoadedUrl)

        controller.pause()
        assertTrue(view.paused)
        controller.resume()
        assertFalse(view.paused)

        bridgeOf(activity).onDisplayed()
        bridgeOf(activity).onHidden()
        shadowOf(activity.mainLooper).idle()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        assertTrue(shadowOf(view).wasDestroyCalled())
        assertNull(activity.webPlayerView)
        assertEquals(listOf("displayed", "hidden", "destroyed"), calls)
    }

    @Test
    fun theSystemEndingTheScreenReachesOnDestroyed() {
        gate.startSession(sink, AdRequest(dir), "", "creative.png")
        launch().pause().stop().destroy()
        assertEquals(listOf("destroyed"), calls)
    }

    @Test
    fun withoutASessionTheScreenFinishesAtOnce() {
        val controller = launch()
        assertTrue(controller.get().isFinishing)
        assertNull(controller.get().webPlayerView)
        controller.destroy()
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun theCreativeSwitchesTheSystemBars() {
        gate.startSession(sink, AdRequest(dir), "", "creative.png")
        val activity = launch().get()
        val bars = activity.edgeToEdge
        val root = activity.findViewById<View>(R.id.sp_ad_root)!!
        assertTrue(bars.fullscreen)

        bridgeOf(activity).showSystemBars()
        shadowOf(activity.mainLooper).idle()
        assertFalse(bars.fullscreen)
        assertEquals(activity.getColor(R.color.sp_system_bars_background), (root.background as ColorDrawable).color)

        bridgeOf(activity).hideSystemBars()
        shadowOf(activity.mainLooper).idle()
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
        root.setPadding(1, 1, 1, 1)
        val passed = EdgeToEdgeController.applyInsets(controller, root, insets)
        assertEquals(listOf(0, 0, 0, 0), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
        assertEquals(insets, passed)

        controller.fullscreen = false
        val consumed = EdgeToEdgeController.applyInsets(controller, root, insets)
        assertEquals(listOf(0, 24, 0, 48), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
        assertEquals(Insets.NONE, consumed.getInsets(WindowInsetsCompat.Type.systemBars()))
    }
}
