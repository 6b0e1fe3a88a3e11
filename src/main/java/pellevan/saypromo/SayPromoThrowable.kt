/*
 * Failures of the SDK's own work. Because they extend Exception, they can be thrown and caught,
 * and each carries an optional message and cause. AdResponseParser throws Parse for malformed or
 * incomplete answers, and SayPromoTokenCallback.onError receives one of these directly.
 */
package pellevan.saypromo

/**
 * The SDK's own failures; AdPresenter maps each to the SayPromoAdLoadError of the same name.
 */
sealed class SayPromoThrowable(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    class IoFile(message: String?, cause: Throwable? = null) : SayPromoThrowable(message, cause)
    class IoServer(message: String?, cause: Throwable? = null) : SayPromoThrowable(message, cause)
    class NoFill(message: String?, cause: Throwable? = null) : SayPromoThrowable(message, cause)
    class NoInternet(message: String?, cause: Throwable? = null) : SayPromoThrowable(message, cause)
    class NoSpace(message: String?, cause: Throwable? = null) : SayPromoThrowable(message, cause)
    class Parse(message: String?, cause: Throwable? = null) : SayPromoThrowable(message, cause)
    class Server(message: String?, cause: Throwable? = null) : SayPromoThrowable(message, cause)
    class Web(message: String?, cause: Throwable? = null) : SayPromoThrowable(message, cause)
}
