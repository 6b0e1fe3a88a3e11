package pellevan.saypromo.core

import android.app.Activity
import java.io.File
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.HttpUrl
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.SayPromoAdShowError
import pellevan.saypromo.SayPromoAdShowResult
import pellevan.saypromo.SayPromoOfflineAdParams
import pellevan.saypromo.SayPromoThrowable

/**
 * An offline ad of one mode. show opens the ad activity on the oldest stored creative of that mode,
 * as the online ad opens its downloaded one. The creative's bridge events reach the show callback,
 * and the tracking URLs of its stored answer are queued for the event sender, as the online ad's are.
 */
internal class OfflineAdImpl(
    private val component: SdkHub,
    private val params: SayPromoOfflineAdParams,
) : OfflineAdApi {
    /** The stored answer of the creative on screen and the callback that hears it. */
    private class Shown(val response: AdResponse, val callback: SayPromoAdShowCallback)

    /** Null while nothing is on screen; the ad can be shown again once its display ended. */
    private var shown: Shown? = null

    @Synchronized
    override fun show(activity: Activity, callback: SayPromoAdShowCallback): SayPromoAdShowResult {
        if (shown != null) return SayPromoAdShowResult.Error.AlreadyDisplayed()
        val type = OfflineAdModeNames.nameOf(params.mode)
        val entry = component.offlineAdsStore.value.loadCachedAds(type).firstOrNull()
            ?: return SayPromoAdShowResult.Error.NotLoadedYet()
        val directory = component.getSyncDataSource().creativeDirectory(type, entry.creativeId)
        val record = AdRecord(System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS), type, entry.creativeId, false)
        val response = AdResponseParser().parse(record, File(directory, "bid_response.json").readText())
        // Another ad on screen keeps the session, and this one is not shown.
        if (!component.sessionGate.startSession(this, CreativeFiles(directory), response.video, response.picture)) {
            return SayPromoAdShowResult.Error.AlreadyDisplayed()
        }
        shown = Shown(response, callback)
        activity.startActivity(AdActivityFactory.createIntent(activity))
        return SayPromoAdShowResult.Ok()
    }

    @Synchronized
    override fun onStarted() {
        // nop: the creative has only begun loading.
    }

    @Synchronized
    override fun onDisplayed() {
        val current = shown ?: return
        current.response.displayUrl?.let { queue(it.newBuilder(), null) }
        current.callback.onDisplayed(current.response.id)
    }

    @Synchronized
    override fun onClicked() {
        val current = shown ?: return
        current.callback.onClick(current.response.id)
    }

    @Synchronized
    override fun onClick(origin: String, params: Map<String, String?>?) {
        val clickUrl = shown?.response?.clickUrl ?: return
        queue(clickUrl.newBuilder().setQueryParameterIfPresent(clickUrl, "__ORIGIN__", origin), params)
    }

    @Synchronized
    override fun onEvent(event: String, extra: String, origin: String, params: Map<String, String?>?) {
        val eventUrl = shown?.response?.eventUrl ?: return
        val builder = eventUrl.newBuilder()
            .setQueryParameterIfPresent(eventUrl, "__EVENT__", event)
            .setQueryParameterIfPresent(eventUrl, "__EXTRA__", extra)
            .setQueryParameterIfPresent(eventUrl, "__ORIGIN__", origin)
        queue(builder, params)
    }

    @Synchronized
    override fun onHidden() = finish { response, callback ->
        response.closeUrl?.let { queue(it.newBuilder(), null) }
        callback.onHidden(response.id)
    }

    @Synchronized
    override fun onDestroyed() = finish { response, callback ->
        response.closeUrl?.let { queue(it.newBuilder(), null) }
        callback.onHidden(response.id)
    }

    @Synchronized
    override fun onWebError(error: SayPromoThrowable.Web) = finish { response, callback ->
        callback.onError(SayPromoAdShowError.Web(error.format()), response.id)
    }

    /** Ends the display once: the session is released before the callback hears of it. */
    private fun finish(report: (AdResponse, SayPromoAdShowCallback) -> Unit) {
        val current = shown ?: return
        shown = null
        synchronized(component.sessionGate) {
            component.sessionGate.session = null
        }
        report(current.response, current.callback)
    }

    /** Queues a tracking URL with the client time and the bridge's parameters for the event sender. */
    private fun queue(builder: HttpUrl.Builder, params: Map<String, String?>?) {
        builder.setQueryParameter("client_time", component.getTimeFormatter().formatTime(System.currentTimeMillis()))
        params?.forEach { (name, value) -> if (value != null) builder.addQueryParameter(name, value) }
        component.debugEventReporter.addRequest(builder.build())
    }
}
