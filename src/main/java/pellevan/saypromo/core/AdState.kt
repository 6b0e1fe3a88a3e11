package pellevan.saypromo.core

import kotlinx.coroutines.Job
import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdShowCallback

/** The states AdPresenter drives one ad through. */
internal sealed interface AdState

/** Created, not loaded yet: the place, the random instance id and the bid response, if any. */
internal class ReadyState(val placementId: String, val id: String, val bidResponse: String?) : AdState

internal class LoadingState(
    val record: AdRecord,
    val listener: SayPromoAdLoadCallback,
    val response: AdResponse?,
) : AdState {
    /** The load coroutine, set when it starts. */
    @Volatile
    var job: Job? = null
}

internal class LoadedState(val ad: AdResponse, val record: AdRecord) : AdState

internal class DisplayedState(
    val response: AdResponse,
    val record: AdRecord,
    val listener: SayPromoAdShowCallback,
) : AdState

internal class DestroyedState(val record: AdRecord) : AdState
