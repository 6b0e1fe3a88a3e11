package pellevan.saypromo.core

import java.util.concurrent.CancellationException
import kotlin.time.Duration

internal class RetryAfterLambda(
    private val scheduler: SessionTimer,
    private val firstDelay: Duration,
    private val secondDelay: Duration
) {
    suspend fun execute() {
        try {
            scheduler.startSession(firstDelay, secondDelay)
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; other failures are swallowed.
            throw ce
        } catch (e: Throwable) {
            // Failures other than cancellation are ignored.
        }
    }
}
