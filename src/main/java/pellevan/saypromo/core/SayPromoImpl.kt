/*
 * Implements the public SDK entry point. The constructor starts background work in separate
 * coroutines: the advertising, app set and install id loads, the init event, a timer loop,
 * emulator info, URL prefetch draining and a session report. It also registers memory callbacks
 * and attaches one process lifecycle observer. createAd checks its input, builds a ReadyState with
 * a random instance id and wraps it in an AdPresenter and a SayPromoAdWrapper. generateToken hands
 * the work to the event tracker's token scope and returns at once.
 */
package pellevan.saypromo.core

import androidx.lifecycle.ProcessLifecycleOwner
import kotlin.random.Random
import kotlinx.coroutines.launch
import pellevan.saypromo.SayPromo
import pellevan.saypromo.SayPromoAd
import pellevan.saypromo.SayPromoTokenCallback

internal class SayPromoImpl(component: SdkHub) : SayPromo, ServiceLocator3 by component {

    init {
        // These launches are independent, so their completion order is not fixed; each one runs on
        // the default dispatcher with sdkCoroutineContext added.
        component.scope.value.launch(component.dispatchers.value.defaultDispatcher.value + sdkCoroutineContext) { component.loadAdvertisingId() }
        component.scope.value.launch(component.dispatchers.value.defaultDispatcher.value + sdkCoroutineContext) { component.loadAppSetId() }
        component.scope.value.launch(component.dispatchers.value.defaultDispatcher.value + sdkCoroutineContext) { component.loadInstallId() }
        component.scope.value.launch(component.dispatchers.value.defaultDispatcher.value + sdkCoroutineContext) { component.sendSdkInitEvent() }
        val lifecycleStore = component.lifecycleStore.value
        lifecycleStore.scope.launch { lifecycleStore.runTimerLoop() }
        val emulatorDetector = component.core.emulatorDetector.value
        emulatorDetector.getScope().launch { emulatorDetector.loadInfo() }
        component.core.memoryMonitor.value.registerCallbacks()
        val prefetcher = component.core.urlPrefetcher.value
        prefetcher.dependencies.getScope().launch { prefetcher.runDrainLoop() }
        val eventSender = component.eventSenderHolder.value
        eventSender.delegate.getReportScope().launch(sdkCoroutineContext) { eventSender.sendSessionReport() }
        // The process lifecycle observer is registered only once, on the main dispatcher
        val observerHolder = component.core.observerHolder.value
        // compareAndSet lets only the first instance through, so building this class again adds no
        // second observer.
        if (observerHolder.started.compareAndSet(false, true)) {
            observerHolder.dependencies.getScope().launch(
                observerHolder.dependencies.getDispatchers().mainDispatcher.value + sdkCoroutineContext
            ) {
                // Lifecycle.addObserver must be called on the main thread, which is why the main
                // dispatcher is used.
                ProcessLifecycleOwner.get().lifecycle.addObserver(observerHolder.lifecycleObserver)
            }
        }
    }

    override fun createAd(placeId: String?): SayPromoAd {
        val id = placeId.nullIfBlank() ?: throw IllegalArgumentException("placeId is null or blank")
        // Random 20-character alphanumeric instance id
        val builder = StringBuilder()
        for (i in 0 until 20) {
            // Random.nextInt(62) returns 0 to 61, one index for each character of the 62-character
            // alphabet.
            builder.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"[Random.nextInt(62)])
        }
        // The third argument is null here, where the other overload passes the bid response.
        val state = ReadyState(
            id,
            builder.toString(),
            null
        )
        val presenter = AdPresenter(
            state,
            getAdContext()
        )
        return SayPromoAdWrapper(presenter)
    }

    override fun createAd(placeId: String?, bidResponse: String?): SayPromoAd {
        val id = placeId.nullIfBlank() ?: throw IllegalArgumentException("placeId is null or blank")
        // Both arguments are checked before any id or state is built, so bad input creates
        // nothing.
        val bid = bidResponse.nullIfBlank() ?: throw IllegalArgumentException("bidResponse is null or blank")
        // Random 20-character alphanumeric instance id
        val builder = StringBuilder()
        for (i in 0 until 20) {
            builder.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"[Random.nextInt(62)])
        }

        val state = ReadyState(
            id,
            builder.toString(),
            bid
        )

        val presenter = AdPresenter(
            state,
            getAdContext()
        )
        return SayPromoAdWrapper(presenter)
    }

    override fun generateToken(placeId: String?, callback: SayPromoTokenCallback) {
        val tracker = getEventTracker()
        // Unlike createAd, nothing throws here; placeId is passed on as nullIfBlank returns it.
        val appId = placeId.nullIfBlank()
        tracker.delegate.getTokenScope().launch(sdkCoroutineContext) {
            tracker.generateToken(appId, callback)
        }
    }
}
