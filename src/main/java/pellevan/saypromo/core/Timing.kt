package pellevan.saypromo.core

internal object Timing {
    /** How long the sender waits before looking at an empty queue again. */
    const val delayMillis = 500L
}
