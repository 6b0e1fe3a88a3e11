/*
 * Runs the example activity end to end in one Robolectric test. It goes through SDK start, loads,
 * shows, destroys, a token, offline sync and the catalogue in a fixed order, and takes the host's
 * part by launching each activity the SDK started. waitFor keeps polling and idling the main
 * looper until finishedLoads reaches a target, so each load step must be matched by the right
 * cumulative number. At the end it fetches the stub server's records and prints selected fields of
 * each one.
 */
package pellevan.example

import android.os.Looper
import androidx.startup.InitializationProvider
import java.io.File
import android.widget.Button
import android.widget.LinearLayout
import java.net.URL
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.example.ExampleActivity.Companion.log
import pellevan.saypromo.R
import pellevan.saypromo.SayPromoOfflineAdMode
import pellevan.saypromo.activity.SayPromoAdActivityLocked
import pellevan.saypromo.core.BaseWebPlayerView
import pellevan.shared.activity.PelleVanCatalogueActivity
import pellevan.shared.core.CatalogueLoader

/**
 * Starts the example app under Robolectric against the stub server named by saypromo.server, does
 * the host's part (launching the activities the SDK starts) and a person's taps, then prints what
 * the stub server recorded.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRun {
    /**
     * The system property overrides the stub address; without it, the local default is used.
     */
    private val server = System.getProperty("saypromo.server") ?: "http://127.0.0.1:8765"

    @Test
    fun run() {
        // Robolectric starts no manifest providers: this one sets up the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "pellevan.saypromo.androidx-startup")
        // setup drives the activity through create, start and resume, so it can be passed to show
        // as a live activity.
        val app = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()

        log("--- SDK start, createAd")
        // Reading the lazy property runs the SDK start-up before any other call is made.
        app.sdk
        app.createAdsWithBlankIds()

        log("--- load")
        val ad = app.load("main")
        // The targets are cumulative: the main load makes 1 and nofill makes 2, while the
        // callbacks from loadAgain are not counted.
        waitFor("the load of main") { app.finishedLoads.get() == 1 }
        app.loadAgain("main", ad)
        val noFill = app.load("nofill")
        waitFor("the load of nofill") { app.finishedLoads.get() == 2 }
        File(app.filesDir, "saypromo/creatives").walkTopDown().filter { it.isFile }
            .forEach { log("on disk: ${it.relativeTo(app.filesDir)}") }

        log("--- show, then a person's taps")
        app.show("main ad", ad)
        tapThrough(app)
        app.show("main ad again", ad)

        log("--- destroy")
        // The next wait expects exactly 3, which holds only when the ad destroyed mid-load reports
        // no load callback.
        val second = app.load("main")
        app.destroy("an ad while it loads", second)
        val third = app.load("main")
        waitFor("the third load") { app.finishedLoads.get() == 3 }
        app.destroy("a loaded ad", third)
        // Calls show on an ad after destroy, to print the result show gives in that state.
        app.show("the destroyed ad", third)

        log("--- token")
        app.generateToken("main")
        // Token generation has no counter to wait on, so a fixed two-second sleep gives its
        // callback time to print.
        Thread.sleep(2000)

        log("--- offline")
        // Syncs Simple creatives with a limit of 2, shows one and taps through it, then clears
        // them and shows again.
        app.syncOffline(SayPromoOfflineAdMode.Simple, 2)
        app.show("offline ad", app.createOfflineAd(SayPromoOfflineAdMode.Simple))
        tapThrough(app)
        app.clearOffline(SayPromoOfflineAdMode.Simple)
        app.show("offline ad after clear", app.createOfflineAd(SayPromoOfflineAdMode.Simple))

        log("--- catalogue")
        app.initCatalogue("$server/www/catalogue.json")
        waitFor("the catalogue") { CatalogueLoader.isLoaded }
        app.showCatalogue("main")
        // The catalogue activity is built from the intent that showCatalogue started, as a host
        // would launch it.
        val catalogue = Robolectric.buildActivity(PelleVanCatalogueActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        log("a person taps the first item, then Close")
        // The first child of the item list stands for the first catalogue item.
        catalogue.findViewById<LinearLayout>(R.id.pv_catalogue_items)!!.getChildAt(0).performClick()
        catalogue.findViewById<Button>(R.id.pv_catalogue_close)!!.performClick()
        idle()

        log("--- what the stub server recorded")
        // The stub answers with a JSON array of records, each with a method, path and query, and
        // optionally a body.
        val records = JSONArray(URL("$server/_records").readText())
        for (i in 0 until records.length()) {
            val record = records.getJSONObject(i)
            val query = record.getJSONObject("query")
            // Only these four query keys are printed, in this order and only when present. For
            // example, event=click place=main.
            val shown = listOf("event", "place", "offline_type", "sequence").filter(query::has)
                .joinToString(" ") { "$it=${query.get(it)}" }
            val body = record.optString("body").take(100)
            // trimEnd drops the trailing spaces left when both the query fields and the body are
            // empty.
            log("stub got ${record.getString("method")} ${record.getString("path")} $shown $body".trimEnd())
        }
    }

    /** The host launches the ad activity the SDK started; the person watches, taps the image, then Close. */
    private fun tapThrough(app: ExampleActivity) {
        // Returns without doing anything when the SDK started no activity, as when show returned
        // an error.
        val intent = shadowOf(app).nextStartedActivity ?: return
        val screen = Robolectric.buildActivity(SayPromoAdActivityLocked::class.java, intent).setup()
        // Fetches the object the player view registered under WEB_KEY, so the calls below can
        // stand in for the page's script.
        val bridge = shadowOf(screen.get().webPlayerView).getJavascriptInterface(BaseWebPlayerView.WEB_KEY) as BaseWebPlayerView.WebBridge
        // The calls run in this order: started, displayed, click, event, clicked and then hidden.
        bridge.onStarted()
        bridge.onDisplayed()
        bridge.onClick("creative", "{\"x\":\"1\"}")
        bridge.onEvent("tap", "image", "creative", "{}")
        bridge.onClicked("")
        bridge.onHidden()
        idle()
        // The first idle lets the work queued by the bridge calls run before the activity is
        // paused, stopped and destroyed.
        screen.pause().stop().destroy()
        idle()
        // Give the sender time to send what the taps queued.
        Thread.sleep(1500)
    }

    /**
     * Runs every task queued on Robolectric's paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 20 ms and idles the main looper each round, so main-thread callbacks can run.
     * After 20 seconds it fails with the label.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
            Thread.sleep(20)
        }
    }
}
