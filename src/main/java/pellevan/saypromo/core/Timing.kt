package pellevan.saypromo.core

import kotlin.time.Duration.Companion.seconds

internal object Timing {
    /** How long the sender waits before looking at an empty queue again. */
    const val delayMillis = 500L

    /** How often the session timer stores the running session's length. */
    val checkpointInterval = 30.seconds

    /** How long the start-up lookup and the session report wait for the app set id. */
    val appSetIdWait = 2.seconds
}
