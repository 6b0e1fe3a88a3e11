package pellevan.saypromo

/**
 * What show returns at once: Ok when the ad activity was started, else why it was not.
 */
sealed class SayPromoAdShowResult {
    class Ok : SayPromoAdShowResult()

    sealed class Error : SayPromoAdShowResult() {
        class NotLoadedYet : Error()
        class AlreadyDisplayed : Error()
        class AlreadyDestroyed : Error()
    }

    override fun toString(): String = javaClass.simpleName
}
