package pellevan.saypromo

/**
 * The offline part of the SDK: keeps creatives on the device so that an ad can be shown without a
 * network. An app obtains it through AppServiceHolder.getInstance(context).offline.
 */
interface SayPromoOffline {
    fun createOfflineAd(params: SayPromoOfflineAdParams): SayPromoOfflineAd

    /** Downloads creatives of this mode until priceLimit of them are stored; other modes are removed. */
    suspend fun syncOfflineCreatives(mode: SayPromoOfflineAdMode, priceLimit: Int): SayPromoOfflineSyncResult

    suspend fun clearOfflineCreatives()

    fun hasOfflineAd(mode: SayPromoOfflineAdMode): Boolean
}
