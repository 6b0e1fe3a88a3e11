/*
 * Stores process-wide callback slots and starts the catalogue. init passes a normalized URL to
 * CatalogueLoader, and show opens PelleVanCatalogueActivity with a placement and optional params
 * as intent extras. Each setter overwrites its slot, and the static getters return only the latest
 * value.
 */
package pellevan.shared.platform

import android.content.Context
import android.content.Intent
import pellevan.shared.activity.PelleVanCatalogueActivity
import pellevan.shared.core.CatalogueLoader
import pellevan.shared.util.trimOrNullIfBlank

object CatalogueManager {
    /**
     * Both slots stay null until their setter runs.
     */
    private var currentEventCallback: EventCallback? = null
    private var currentShownCallback: ShownCallback? = null

    @JvmStatic
    fun getEventCallback(): EventCallback? = currentEventCallback

    @JvmStatic
    fun getShownCallback(): ShownCallback? = currentShownCallback

    fun init(context: Context, url: String?, disableCache: Boolean) {
        val url = url.trimOrNullIfBlank ?: throw IllegalArgumentException("url is null or blank")
        try {
            // The flag is inverted here, so disableCache = true passes false to the loader. A
            // blank URL still throws above, because that check sits outside the try.
            CatalogueLoader.load(context, url, !disableCache)
        } catch (e: Throwable) {
            // Initialization failures are ignored
        }
    }

    fun setEventCallback(callback: EventCallback?) {
        currentEventCallback = callback
    }

    fun setShownCallback(callback: ShownCallback?) {
        currentShownCallback = callback
    }

    fun show(context: Context, placement: String?, params: String?) {
        val placement = placement.trimOrNullIfBlank ?: throw IllegalArgumentException("placement is null or blank")
        val params = params.trimOrNullIfBlank
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
        // start the screen.
        context.startActivity(
            Intent(context, PelleVanCatalogueActivity::class.java)
                .putExtra("key_params", params)
                .putExtra("key_placement", placement)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    interface EventCallback {
        operator fun invoke(event: String, params: String?)
    }

    interface ShownCallback {
        operator fun invoke(placement: String)
    }
}
