package pellevan.saypromo.core

import kotlinx.coroutines.withContext

internal class SessionStartWriter(
    private val owner: SessionTimer,
    private val state: TimerState,
) {
    suspend fun run() {
        // The session count is saved before the session start is stored, even if that fails.
        owner.preferences.saveSessionCount(state.count)
        withContext(context = owner.dispatchers.defaultDispatcher.value) {
            owner.saveSessionStart(state = state)
        }
    }
}
