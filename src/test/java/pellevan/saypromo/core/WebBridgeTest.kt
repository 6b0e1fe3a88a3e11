package pellevan.saypromo.core

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pellevan.saypromo.SayPromoThrowable
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()

    private val sink = object : WebEventSink {
        override fun onEvent(name: String, category: String, label: String, params: Map<String, String>) {
            calls += "event $name/$category/$label $params"
        }
        override fun onClick(url: String, params: Map<String, String>) { calls += "click $url $params" }
        override fun onWebError(error: SayPromoThrowable.Web) { calls += "error ${error.message}" }
        override fun onDisplayed() { calls += "displayed" }
        override fun onStarted() { calls += "started" }
        override fun onDestroyed() { calls += "destroyed" }
        override fun onClicked() { calls += "clicked" }
        override fun onHidden() { calls += "hidden" }
    }

    private val owner = object : SessionOwner {
        override fun finishOnUiThread() { calls += "finish" }
        override fun showSystemBarsOnUiThread() { calls += "bars shown" }
        override fun hideSystemBarsOnUiThread() { calls += "bars hidden" }
    }

    private val dir = File(app.filesDir, "creative")
    private val view = BaseWebPlayerView(app).apply {
        open(SessionParams(owner, SessionState(sink, AdRequest(dir), "", "creative.png")))
    }
    private val bridge = shadowOf(view).getJavascriptInterface(BaseWebPlayerView.WEB_KEY) as BaseWebPlayerView.WebBridge

    @Test
    fun opensIndexAndMapsEachBridgeCallToTheSink() {
        assertEquals(Uri.fromFile(File(dir, "index.html")).toString(), shadowOf(view).lastLoadedUrl)

        bridge.onStarted()
        bridge.onDisplayed()
        bridge.onClick("creative", """{"x":"1","n":null,"k":2}""")
        bridge.onEvent("tap", null, "creative", "not json")
        bridge.onClicked("https://saypromo.example/landing")
        bridge.onClicked("")
        bridge.showSystemBars()
        bridge.hideSystemBars()
        bridge.onHidden()
        bridge.onWebError("boom")

        assertEquals(
            listOf(
                "started", "displayed", "click creative {x=1, k=2}", "event tap//creative {}", "clicked", "clicked",
                "bars shown", "bars hidden", "hidden", "finish", "error boom", "finish",
            ),
            calls,
        )
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://saypromo.example/landing", opened.dataString)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun onlyAMainFramePageErrorEndsTheScreen() {
        val client = shadowOf(view).webViewClient
        fun request(main: Boolean) = object : WebResourceRequest {
            override fun getUrl() = Uri.fromFile(File(dir, "index.html"))
            override fun isForMainFrame() = main
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = -6
            override fun getDescription() = "net::ERR_FILE_NOT_FOUND"
        }
        client.onReceivedError(view, request(false), error)
        client.onReceivedError(view, request(true), error)
        assertEquals(listOf("error Load error -6: net::ERR_FILE_NOT_FOUND", "finish"), calls)
    }
}
