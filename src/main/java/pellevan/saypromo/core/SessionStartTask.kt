/*
 * Mirror of the end task: starts the timer's session with the captured times, rethrowing
 * cancellation and dropping every other failure so callers never see it.
 */
package pellevan.saypromo.core

import java.util.concurrent.CancellationException
import kotlin.time.Duration

internal class SessionStartTask(
    private val timer: SessionTimer,
    private val now: Duration,
    private val wall: Duration
) {
    suspend fun execute() {
        try {
            timer.startSession(now, wall)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Throwable) {
            // Failures other than cancellation are ignored.
        }
    }
}
