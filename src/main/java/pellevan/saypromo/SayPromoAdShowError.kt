package pellevan.saypromo

/**
 * Why a displayed ad failed; handed to SayPromoAdShowCallback.onError.
 */
sealed class SayPromoAdShowError(val message: String) {
    class Web(message: String) : SayPromoAdShowError(message)

    override fun toString(): String = "${javaClass.simpleName}($message)"
}
