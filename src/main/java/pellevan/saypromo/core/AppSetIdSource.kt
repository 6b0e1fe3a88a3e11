package pellevan.saypromo.core

import kotlin.time.Duration

/**
 * The app set id from Google Play services; AppSetIdProvider looks it up once.
 */
interface AppSetIdSource {
    suspend fun getAppSetIdWithTimeout(timeout: Duration): AppSetIdFetchResult
}

/** What a wait for the app set id ended in. */
sealed interface AppSetIdFetchResult

/** The app set id and the scope it is shared in. */
data class AppSetId(val id: String, val scope: AppSetIdScope) : AppSetIdFetchResult

/** The id did not arrive within the caller's wait. */
class AppSetIdTimedOut : AppSetIdFetchResult {
    override fun toString(): String = "AppSetIdTimedOut"
}
