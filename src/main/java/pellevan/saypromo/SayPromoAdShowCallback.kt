/*
 * Reports a displayed ad's display, click, hide or error, each with its id.
 */
package pellevan.saypromo

interface SayPromoAdShowCallback {
    fun onDisplayed(id: String)

    fun onClick(id: String)

    fun onHidden(id: String)

    fun onError(error: SayPromoAdShowError, id: String)
}
