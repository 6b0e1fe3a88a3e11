package pellevan.saypromo

/**
 * What load returns at once: Ok when a load was started, else why it was not.
 */
sealed class SayPromoAdLoadResult {
    class Ok : SayPromoAdLoadResult()

    sealed class Error : SayPromoAdLoadResult() {
        class AlreadyLoading : Error()
        class AlreadyLoaded : Error()
        class AlreadyDisplayed : Error()
        class AlreadyDestroyed : Error()
    }

    override fun toString(): String = javaClass.simpleName
}
