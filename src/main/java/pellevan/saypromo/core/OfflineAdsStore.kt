package pellevan.saypromo.core

/** The offline creatives held on the device, read per offline type. */
internal interface OfflineAdsStore {
    /** The complete creatives stored for this type, oldest first. */
    fun loadCachedAds(type: String): List<OfflineCreativeEntry>
}
