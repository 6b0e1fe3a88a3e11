package pellevan.saypromo

/** downloadedCount creatives were downloaded by the sync; cachedCount are stored after it. */
data class SayPromoOfflineSyncResult(val downloadedCount: Int, val cachedCount: Int)
