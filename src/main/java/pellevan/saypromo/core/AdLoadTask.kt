package pellevan.saypromo.core

import kotlinx.coroutines.withContext

internal class AdLoadTask(
    private val owner: SessionTimer,
    private val request: SessionState,
) {
    suspend fun run() {
        // The session count is saved before the background load starts, even if that load fails.
        owner.components.preferences.saveSessionCount(count = request.count)
        withContext(context = owner.components.config.dispatcher.value) {
            owner.loadSessionInBackground(request = request)
        }
    }
}
