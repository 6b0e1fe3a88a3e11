package pellevan.saypromo.core

/**
 * One stored mark of a session: its id, when it started, and once it has ended, when and after how
 * long (the session timer counts in whole seconds). PreferencesStore keeps it under a prefix.
 */
data class Checkpoint(
    @JvmField val id: String,
    @JvmField val start: Long,
    @JvmField val end: Long?,
    @JvmField val duration: Long?,
)
