package pellevan.saypromo.core

/** Wall-clock time in milliseconds since the epoch. */
fun interface ClockSource {
    fun get(): Long
}
