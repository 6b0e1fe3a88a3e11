/*
 * Robolectric tests drive CatalogueManager against a MockWebServer that serves
 * stubs/www/catalogue.json. init starts a load whose end the tests wait for through
 * CatalogueLoader.isLoaded. show starts PelleVanCatalogueActivity, which reports shown, click and
 * close through callbacks set on the CatalogueManager object. Those callbacks outlive a test, so
 * tearDown clears them and shuts the server down. The tests cover argument checks, showing a
 * placement with its events, and falling back to the cached catalogue.
 */
package pellevan.shared

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pellevan.saypromo.R
import pellevan.saypromo.core.waitFor
import pellevan.shared.activity.PelleVanCatalogueActivity
import pellevan.shared.core.CatalogueLoader
import pellevan.shared.platform.CatalogueManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CatalogueManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The path is resolved against the working directory the tests run in.
     */
    private val catalogue = File("stubs/www/catalogue.json").readText()
    private val url = server.url("/www/catalogue.json").toString()

    @After
    fun tearDown() {
        // Clearing both callbacks keeps a later test from writing into this test's lists.
        CatalogueManager.setEventCallback(null)
        CatalogueManager.setShownCallback(null)
        server.shutdown()
    }

    /**
     * The lambda gives null while the catalogue is not loaded and true once it is.
     */
    private fun awaitLoaded() = waitFor { CatalogueLoader.isLoaded.takeIf { it } }

    /** Waits until the server has had count requests and OkHttp's call, which names its thread after the url while it runs, has ended. */
    private fun awaitReply(count: Int) = waitFor {
        val callThread = "OkHttp " + server.url("/...")
        // The lambda gives Unit only when both conditions hold, and null otherwise. Checking the
        // request count alone could pass before the reply has been handled.
        Unit.takeIf { server.requestCount == count && Thread.getAllStackTraces().keys.none { it.name == callThread } }
    }

    @Test
    fun blankUrlOrPlacementIsRefused() {
        // A null url and a whitespace-only url are both refused, and so is a tab-only placement.
        assertThrows(IllegalArgumentException::class.java) { CatalogueManager.init(app, null, false) }
        assertThrows(IllegalArgumentException::class.java) { CatalogueManager.init(app, "  ", false) }
        assertThrows(IllegalArgumentException::class.java) { CatalogueManager.show(app, "\t", "x") }
        // No refused call starts an activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun showOpensLoadedPlacementAndReportsShownTapAndClose() {
        server.enqueue(MockResponse().setBody(catalogue))
        CatalogueManager.init(app, url, false)
        awaitLoaded()
        // takeRequest confirms that the first load asked for the catalogue path.
        assertEquals("/www/catalogue.json", server.takeRequest().path)
        val shown = mutableListOf<String>()
        val events = mutableListOf<Pair<String, String?>>()
        CatalogueManager.setShownCallback(object : CatalogueManager.ShownCallback {
            override fun invoke(placement: String) { shown += placement }
        })
        CatalogueManager.setEventCallback(object : CatalogueManager.EventCallback {
            override fun invoke(event: String, params: String?) { events += event to params }
        })

        // The padded " main " is trimmed, as the shown list and the click's placement both read
        // "main".
        CatalogueManager.show(app, " main ", "level=3")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PelleVanCatalogueActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PelleVanCatalogueActivity::class.java, intent).setup().get()
        assertNull(activity.actionBar)
        assertEquals(listOf("main"), shown)

        val items = activity.findViewById<LinearLayout>(R.id.pv_catalogue_items)!!
        // The main placement has two items; clicking index 1 yields the click event for "racer".
        assertEquals(2, items.childCount)
        items.getChildAt(1).performClick()
        // single() fails unless exactly one event has arrived. The params string is JSON holding
        // id, placement and the params passed to show.
        val click = JSONObject(events.single().second!!)
        assertEquals("click", events.single().first)
        assertEquals("racer", click.getString("id"))
        assertEquals("main", click.getString("placement"))
        assertEquals("level=3", click.getString("params"))
        // The click also opens the item's store url with ACTION_VIEW.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://store.example/apps/racer", opened.dataString)

        activity.findViewById<View>(R.id.pv_catalogue_close)!!.performClick()
        assertEquals("close", events.last().first)
        assertTrue(activity.isFinishing)

        // A placement the catalogue lacks is not shown.
        CatalogueManager.show(app, "nowhere", null)
        val other = Robolectric.buildActivity(PelleVanCatalogueActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(other.isFinishing)
        assertEquals(listOf("main"), shown)
    }

    @Test
    fun cachedCatalogueServesWhenServerFailsUnlessCacheDisabled() {
        // The three responses are used in order by the three init calls: one success, then two
        // failures.
        server.enqueue(MockResponse().setBody(catalogue))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(500))
        CatalogueManager.init(app, url, false)
        awaitLoaded()

        // The second load gets a 500, yet the catalogue stays loaded from the earlier copy.
        CatalogueManager.init(app, url, false)
        awaitReply(2)
        assertTrue(CatalogueLoader.isLoaded)

        // With the third argument true, the same failure leaves nothing loaded.
        CatalogueManager.init(app, url, true)
        awaitReply(3)
        assertFalse(CatalogueLoader.isLoaded)
    }
}
