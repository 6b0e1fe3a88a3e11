package pellevan.saypromo.core

import kotlinx.coroutines.withContext

internal class AdLoadTask(
    private val owner: SessionTimer,
    private val request: TimerState,
) {
    suspend fun run() {
        // The session count is saved before the background load starts, even if that load fails.
        owner.preferences.saveSessionCount(request.count)
        withContext(context = owner.dispatchers.defaultDispatcher.value) {
            owner.loadSessionInBackground(request = request)
        }
    }
}
