/*
 * Fetches the App Set ID from Google Play services once and shares it among callers. The first
 * call creates one Deferred, under a mutex and in the provided scope. That Deferred waits on the
 * Play services task and turns its result into an AppSetId with a mapped scope. Later calls reuse
 * the same Deferred, and each caller waits only as long as its own timeout.
 */
package pellevan.saypromo.core

import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

internal class AppSetIdProvider(
    private val context: ScopedContextProvider2
) : AppSetIdSource, ScopedContextProvider2 by context {

    private val mutex = Mutex()
    /**
     * Holds the shared fetch once it is created; the mutex keeps concurrent first calls from
     * starting two fetches.
     */
    private var appSetIdDeferred: Deferred<AppSetId>? = null

    private suspend fun getDeferredAppSetId(): Deferred<AppSetId> {
        return mutex.withLock {
            appSetIdDeferred ?: context.getScope().async {
                val info = fetchAppSetIdInfo()
                toAppSetId(info)
            }.also {
                appSetIdDeferred = it
            }
        }
    }

    override suspend fun getAppSetIdWithTimeout(timeout: Duration): AppSetIdFetchResult {
        val deferred = getDeferredAppSetId()
        // A timeout cancels only this await, not the shared Deferred, which keeps running in its
        // own scope; if the fetch failed, await rethrows that failure here.
        return withTimeoutOrNull(timeout) {
            deferred.await()
        } ?: run {
            AppSetIdTimedOut()
        }
    }

    private suspend fun fetchAppSetIdInfo(): AppSetIdInfo = suspendCancellableCoroutine { continuation ->
        val task = AppSet.getClient(getContext()).appSetIdInfo
        task.addOnSuccessListener {
            continuation.resume(it)
        }
        task.addOnFailureListener {
            continuation.resumeWithException(it)
        }
        task.addOnCanceledListener {
            continuation.cancel()
        }
    }

    private fun toAppSetId(appSetIdInfo: AppSetIdInfo): AppSetId {
        // A rejected id throws IllegalStateException, which fails the shared Deferred for every
        // awaiter.
        val id = appSetIdInfo.id.nullIfBlank() ?: error("App set id is blank")
        val scope = when (appSetIdInfo.scope) {
            AppSetIdInfo.SCOPE_APP -> AppSetIdScope.App
            AppSetIdInfo.SCOPE_DEVELOPER -> AppSetIdScope.Developer
            else -> AppSetIdScope.Unknown
        }
        return AppSetId(id, scope)
    }
}
