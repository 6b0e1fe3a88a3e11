package pellevan.example

import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import java.net.URL
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.example.ExampleActivity.Companion.log
import pellevan.saypromo.R
import pellevan.shared.activity.PelleVanCatalogueActivity
import pellevan.shared.core.CatalogueLoader

/**
 * Starts the example app under Robolectric against the stub server named by saypromo.server, does
 * the host's part (launching the activities the SDK starts) and a person's taps, then prints what
 * the stub server recorded.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    private val server = System.getProperty("saypromo.server") ?: "http://127.0.0.1:8765"

    @Test
    fun run() {
        val app = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()

        log("--- catalogue")
        app.initCatalogue("$server/www/catalogue.json")
        waitFor("the catalogue") { CatalogueLoader.isLoaded }
        app.showCatalogue("main")
        val catalogue = Robolectric.buildActivity(PelleVanCatalogueActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        log("a person taps the first item, then Close")
        catalogue.findViewById<LinearLayout>(R.id.pv_catalogue_items)!!.getChildAt(0).performClick()
        catalogue.findViewById<Button>(R.id.pv_catalogue_close)!!.performClick()
        idle()

        log("--- what the stub server recorded")
        println(URL("$server/_records").readText())
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
            Thread.sleep(20)
        }
    }
}
