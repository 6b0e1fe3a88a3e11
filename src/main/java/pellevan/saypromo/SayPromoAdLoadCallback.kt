/*
 * Receives the outcome of a started load: the creative id, or a load error.
 */
package pellevan.saypromo

interface SayPromoAdLoadCallback {
    fun onSuccess(id: String)

    fun onError(error: SayPromoAdLoadError)
}
