/*
 * Drives each public call of the ad SDK from one activity and prints every return value and
 * callback through log, so ExampleRun can call these methods in order and read the output. sdk and
 * offline are lazy, so the first use of either fetches the service holder. load counts each
 * finished load in finishedLoads, from both callback paths, so a waiting caller can tell how many
 * loads have ended. refused turns an IllegalArgumentException into a printed line, so a run
 * carries on past rejected input.
 */
package pellevan.example

import android.app.Activity
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import pellevan.saypromo.SayPromo
import pellevan.saypromo.SayPromoAd
import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdLoadError
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.SayPromoAdShowError
import pellevan.saypromo.SayPromoOffline
import pellevan.saypromo.SayPromoOfflineAd
import pellevan.saypromo.SayPromoOfflineAdMode
import pellevan.saypromo.SayPromoOfflineAdParams
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.SayPromoTokenCallback
import pellevan.saypromo.core.AppServiceHolder
import pellevan.shared.platform.CatalogueManager

/**
 * The example app's one activity: it calls each part of the SDK's public API and prints what every
 * callback receives. ExampleRun plays the host (Robolectric) and the person tapping.
 */
class ExampleActivity : Activity() {
    /** Obtaining the SDK runs its start-up work. */
    val sdk: SayPromo by lazy { AppServiceHolder.getInstance(this).sdk.also { log("sdk started") } }

    /**
     * Like sdk, it is fetched once on first use, and syncOffline, createOfflineAd and clearOffline
     * all go through it.
     */
    val offline: SayPromoOffline by lazy { AppServiceHolder.getInstance(this).offline }

    /**
     * Each call is wrapped in refused, so a rejection prints and the second call still runs; a
     * call that does not throw prints accepted instead.
     */
    fun createAdsWithBlankIds() {
        refused("createAd with a blank place id") { sdk.createAd(" ") }
        refused("createAd with a blank bid response") { sdk.createAd("main", "") }
    }

    /** How many loads have reached their callback. */
    val finishedLoads = AtomicInteger()

    /**
     * Returns the ad at once. The immediate result only says whether a load started, and the
     * outcome arrives later in one of the two callbacks.
     */
    fun load(place: String): SayPromoAd {
        val ad = sdk.createAd(place)
        val result = ad.load(object : SayPromoAdLoadCallback {
            override fun onSuccess(id: String) {
                log("load $place: success, creative $id")
                // Both success and error increment the counter, so ExampleRun's waitFor sees a
                // finished load whichever way it ends.
                finishedLoads.incrementAndGet()
            }

            override fun onError(error: SayPromoAdLoadError) {
                log("load $place: error $error")
                finishedLoads.incrementAndGet()
            }
        })
        // This line is printed as soon as load returns, so it can appear before the callback's
        // line.
        log("load $place returned $result")
        return ad
    }

    /**
     * Calls load again on an ad that has already been loaded, so the printed result shows how the
     * ad answers a repeat; these callbacks leave finishedLoads untouched.
     */
    fun loadAgain(place: String, ad: SayPromoAd) {
        log("second load of $place returned ${ad.load(object : SayPromoAdLoadCallback {
            override fun onSuccess(id: String) = log("second load of $place: success $id")

            override fun onError(error: SayPromoAdLoadError) = log("second load of $place: error $error")
        })}")
    }

    /**
     * Both show overloads share showCallback, labelled by what, so online and offline displays
     * print in the same form.
     */
    fun show(what: String, ad: SayPromoAd) = log("show $what returned ${ad.show(this, showCallback(what))}")

    fun show(what: String, ad: SayPromoOfflineAd) = log("show $what returned ${ad.show(this, showCallback(what))}")

    fun destroy(what: String, ad: SayPromoAd) {
        ad.destroy()
        log("destroyed $what")
    }

    fun generateToken(place: String) {
        sdk.generateToken(place, object : SayPromoTokenCallback {
            override fun onSuccess(token: String) = log("token for $place: $token")

            override fun onError(error: SayPromoThrowable) = log("token for $place: error $error")
        })
    }

    /**
     * runBlocking holds the calling thread until the suspend sync returns, and only then asks
     * whether an ad of that mode is available.
     */
    fun syncOffline(mode: SayPromoOfflineAdMode, limit: Int) = runBlocking {
        log("offline sync $mode (limit $limit): ${offline.syncOfflineCreatives(mode, limit)}")
        log("has offline ad $mode: ${offline.hasOfflineAd(mode)}")
    }

    fun createOfflineAd(mode: SayPromoOfflineAdMode): SayPromoOfflineAd = offline.createOfflineAd(SayPromoOfflineAdParams(mode))

    /**
     * Asks hasOfflineAd only after the clear has returned, so the printed line reflects the state
     * after clearing.
     */
    fun clearOffline(mode: SayPromoOfflineAdMode) = runBlocking {
        offline.clearOfflineCreatives()
        log("offline cleared; has offline ad $mode: ${offline.hasOfflineAd(mode)}")
    }

    private fun showCallback(what: String) = object : SayPromoAdShowCallback {
        override fun onDisplayed(id: String) = log("$what: displayed $id")

        override fun onClick(id: String) = log("$what: click $id")

        override fun onHidden(id: String) = log("$what: hidden $id")

        override fun onError(error: SayPromoAdShowError, id: String) = log("$what: error $error ($id)")
    }

    /**
     * Registers both callbacks before any init call, then tries a blank url through refused before
     * the real init with url.
     */
    fun initCatalogue(url: String) {
        CatalogueManager.setShownCallback(object : CatalogueManager.ShownCallback {
            override fun invoke(placement: String) = log("catalogue shown: $placement")
        })
        CatalogueManager.setEventCallback(object : CatalogueManager.EventCallback {
            override fun invoke(event: String, params: String?) = log("catalogue event: $event $params")
        })
        refused("catalogue init with a blank url") { CatalogueManager.init(this, " ", false) }
        CatalogueManager.init(this, url, false)
    }

    fun showCatalogue(placement: String) {
        // The blank placement attempt runs first through refused, and the real show follows with a
        // small JSON string as its third argument.
        refused("catalogue show with a blank placement") { CatalogueManager.show(this, "", null) }
        CatalogueManager.show(this, placement, "{\"from\":\"example\"}")
    }

    /**
     * Only IllegalArgumentException is caught; any other exception from block propagates to the
     * caller.
     */
    private fun refused(what: String, block: () -> Unit) {
        try {
            block()
            log("$what: accepted")
        } catch (e: IllegalArgumentException) {
            log("$what: refused (${e.message})")
        }
    }

    companion object {
        /**
         * Every line gets the [example] prefix so the run's own output can be picked out of the
         * test log.
         */
        fun log(line: String) = println("[example] $line")
    }
}
