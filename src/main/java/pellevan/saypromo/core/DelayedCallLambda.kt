/*
 * Waits the load timeout, then tells the presenter it timed out, unless the coroutine was
 * cancelled first.
 */
package pellevan.saypromo.core

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

internal class DelayedCallLambda(private val presenter: AdPresenter) {
    suspend fun execute() {
        delay(Timeouts.loadTimeout)
        currentCoroutineContext().ensureActive()
        presenter.onTimeout()
    }
}
