package pellevan.saypromo

/**
 * The SDK: creates ads for a place and generates bid tokens. An app obtains it through
 * AppServiceHolder.getInstance(context).sdk.
 */
interface SayPromo {
    fun createAd(placeId: String?): SayPromoAd

    fun createAd(placeId: String?, bidResponse: String?): SayPromoAd

    fun generateToken(placeId: String?, callback: SayPromoTokenCallback)
}
