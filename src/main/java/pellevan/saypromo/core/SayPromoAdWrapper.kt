/*
 * Exposes the public ad interface by turning load, show and destroy calls into state changes on a
 * shared AdPresenter. Each method locks on the presenter and switches on its current state, so
 * calls from different threads read and change that state one at a time. Load moves ReadyState to
 * LoadingState and starts two coroutines, one running the load and one running the load timeout.
 * Show moves LoadedState to DisplayedState when the session gate allows it, then opens the ad
 * activity, and destroy moves LoadedState or LoadingState to DestroyedState. A call in any state
 * that does not accept it logs that state and returns an error result rather than throwing.
 */
package pellevan.saypromo.core

import android.app.Activity
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.launch
import pellevan.saypromo.SayPromoAd
import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdLoadResult
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.SayPromoAdShowResult

class SayPromoAdWrapper internal constructor(private val controller: AdPresenter) : SayPromoAd {

    override fun load(callback: SayPromoAdLoadCallback): SayPromoAdLoadResult {
        return synchronized(controller) {
            when (val state = controller.state) {
                is DestroyedState -> {
                    controller.logInvalidState(state, "onLoad")
                    SayPromoAdLoadResult.Error.AlreadyDestroyed()
                }

                is DisplayedState -> {
                    controller.logInvalidState(state, "onLoad")
                    SayPromoAdLoadResult.Error.AlreadyDisplayed()
                }

                is ReadyState -> {
                    // The creation time is wall-clock milliseconds turned into a Duration, so 1500
                    // ms becomes 1.5 seconds.
                    val created = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
                    val record = AdRecord(created, state.placementId, state.id, false)
                    // The state becomes LoadingState, with a null job, before either coroutine is
                    // launched, so a second load made while they run returns AlreadyLoading.
                    controller.state = LoadingState(record, callback, null)
                    // Both coroutines run on the default dispatcher combined with
                    // coroutineExceptionHandler, which receives any exception they do not catch.
                    controller.scope.launch(controller.services.getDispatchers().defaultDispatcher.value + coroutineExceptionHandler) {
                        controller.loadCoroutine()
                    }
                    controller.scope.launch(controller.services.getDispatchers().defaultDispatcher.value + coroutineExceptionHandler) {
                        // The timeout coroutine receives the same record held by the new
                        // LoadingState, plus the ReadyState that it replaced.
                        controller.loadTimeoutCoroutine(record, state)
                    }
                    // Ok is returned as soon as both coroutines are launched, before loading has
                    // finished.
                    SayPromoAdLoadResult.Ok()
                }

                is LoadedState -> {
                    controller.logInvalidState(state, "onLoad")
                    SayPromoAdLoadResult.Error.AlreadyLoaded()
                }

                is LoadingState -> {
                    controller.logInvalidState(state, "onLoad")
                    SayPromoAdLoadResult.Error.AlreadyLoading()
                }
            }
        }
    }

    override fun show(activity: Activity, callback: SayPromoAdShowCallback): SayPromoAdShowResult {
        return synchronized(controller) {
            when (val state = controller.state) {
                is DestroyedState -> {
                    controller.logInvalidState(state, "onShow")
                    SayPromoAdShowResult.Error.AlreadyDestroyed()
                }

                is DisplayedState -> {
                    controller.logInvalidState(state, "onShow")
                    SayPromoAdShowResult.Error.AlreadyDisplayed()
                }

                is ReadyState -> {
                    // ReadyState means load has not been called yet, so showing is refused.
                    controller.logInvalidState(state, "onShow")
                    SayPromoAdShowResult.Error.NotLoadedYet()
                }

                is LoadedState -> {
                    // The ad and record are read from the LoadedState before the state is
                    // replaced, since both are needed for the session gate and for tracking.
                    val ad = state.ad
                    val record = state.record
                    // When startSession returns false the state stays LoadedState and nothing is
                    // shown.
                    val canStart = controller.services.getSessionGate().startSession(
                        controller,
                        CreativeFiles(controller.services.creativeDirectory(ad)),
                        ad.video,
                        ad.picture,
                    )
                    when (canStart) {
                        true -> {
                            // The state switches to DisplayedState before the activity is started, so
                            // any later show or load returns AlreadyDisplayed.
                            controller.state = DisplayedState(ad, record, callback)
                            controller.trackEvent(record, "ad_start")
                            activity.startActivity(AdActivityFactory.createIntent(activity))
                            SayPromoAdShowResult.Ok()
                        }

                        false -> {
                            // A refused session is logged like an invalid state and is reported to
                            // the caller as AlreadyDisplayed.
                            controller.logInvalidState(state, "onShow")
                            controller.trackEvent(record, "ad_already_displayed")
                            SayPromoAdShowResult.Error.AlreadyDisplayed()
                        }
                    }
                }

                is LoadingState -> {
                    controller.logInvalidState(state, "onShow")
                    SayPromoAdShowResult.Error.NotLoadedYet()
                }
            }
        }
    }

    override fun destroy() {
        synchronized(controller) {
            // Calling destroy again after DestroyedState does nothing, while ReadyState and
            // DisplayedState only log and keep their state.
            when (val state = controller.state) {
                is DestroyedState -> {
                    // Do nothing
                }

                is LoadedState -> {
                    // The state changes to DestroyedState first, inside the lock, so a show or
                    // load that arrives later sees DestroyedState.
                    controller.state = DestroyedState(state.record)
                    controller.trackEvent(state.record, "request_clear")
                    controller.markDestroyed(state.record)
                }

                is LoadingState -> {
                    controller.state = DestroyedState(state.record)
                    // load stores a null job in LoadingState, so cancelJob can receive null here.
                    controller.cancelJob(state.job, "Cancel: external")
                    controller.trackEvent(state.record, "request_end_cancel", "external")
                    controller.markDestroyed(state.record)
                }

                is ReadyState,
                is DisplayedState -> {
                    // No state change happens here, so the ad keeps its ReadyState or
                    // DisplayedState.
                    controller.logInvalidState(state, "onDestroy")
                }
            }
        }
    }
}
