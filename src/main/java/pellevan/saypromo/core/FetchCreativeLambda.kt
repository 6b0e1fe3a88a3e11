/*
 * Runs one creative load for a presenter: fetch the creative, record it on the loading state,
 * download its assets, then report success or error. Cancellation is rethrown and rechecked before
 * each callback.
 */
package pellevan.saypromo.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class FetchCreativeLambda(
    private val presenter: AdPresenter,
    private val adUnit: AdRecord,
    private val request: AdState
) {
    suspend fun execute() {
        val creative = try {
            // The cast throws if the state is not a ReadyState; the catch below routes that to
            // onLoadError.
            val fetched = presenter.services.getCreativeRepository().fetchCreative(adUnit, (request as ReadyState).placementId, request.bidResponse)
            currentCoroutineContext().ensureActive()
            
            presenter.trackEvent(adUnit, "request_start")
            
            // Only a still-loading presenter is updated, and the job is copied so the replacement
            // state keeps the running load's handle.
            synchronized(presenter) {
                val state = presenter.state
                if (state is LoadingState) {
                    presenter.state = LoadingState(state.record, state.listener, fetched).also { it.job = state.job }
                }
            }

            presenter.services.getCreativeFetcher().downloadCreative(adUnit, fetched.descriptor, fetched.template, fetched.ignoreTemplateCache)
            fetched
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Throwable) {
            currentCoroutineContext().ensureActive()
            presenter.onLoadError(e)
            return
        }
        currentCoroutineContext().ensureActive()
        
        presenter.onLoadSuccess(creative)
    }
}
