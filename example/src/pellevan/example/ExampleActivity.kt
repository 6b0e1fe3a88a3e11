package pellevan.example

import android.app.Activity
import pellevan.shared.platform.CatalogueManager

/**
 * The example app's one activity: it uses the SDK's public API for each job and prints what every
 * callback receives. ExampleRun plays the host (Robolectric) and the person tapping.
 */
class ExampleActivity : Activity() {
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
        refused("catalogue show with a blank placement") { CatalogueManager.show(this, "", null) }
        CatalogueManager.show(this, placement, "{\"from\":\"example\"}")
    }

    private fun refused(what: String, block: () -> Unit) {
        try {
            block()
            log("$what: accepted")
        } catch (e: IllegalArgumentException) {
            log("$what: refused (${e.message})")
        }
    }

    companion object {
        fun log(line: String) = println("[example] $line")
    }
}
