package pellevan.saypromo.core

/**
 * The session timer's state for this process: the new session's id and number, whether it is the
 * install's first, and the start and end checkpoints that the previous sessions left stored.
 * ended turns true once this session has been stopped for the first time.
 */
internal class TimerState(
    val sessionId: String,
    val kind: Int,
    val start: Checkpoint?,
    val end: Checkpoint?,
    val count: Int,
) {
    @Volatile
    var ended: Boolean = false

    companion object {
        /** The first session since the SDK was installed with the app. */
        const val KIND_FIRST = 1

        /** Any later session. */
        const val KIND_REPEAT = 2

        /** The PreferencesStore prefixes of the last started and the last ended session. */
        const val START_PREFIX = "session_start"
        const val END_PREFIX = "session_end"
    }
}
