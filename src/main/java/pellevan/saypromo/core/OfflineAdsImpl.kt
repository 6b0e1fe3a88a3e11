/*
 * Public offline-ad entry point backed by the hub's offline store: it creates offline ads, runs
 * sync and clear on the IO dispatcher, and checks for cached ads of a mode.
 */
package pellevan.saypromo.core

import kotlinx.coroutines.withContext
import pellevan.saypromo.SayPromoOffline
import pellevan.saypromo.SayPromoOfflineAd
import pellevan.saypromo.SayPromoOfflineAdMode
import pellevan.saypromo.SayPromoOfflineAdParams
import pellevan.saypromo.SayPromoOfflineSyncResult

internal class OfflineAdsImpl(private val component: SdkHub) : SayPromoOffline {
    override fun createOfflineAd(params: SayPromoOfflineAdParams): SayPromoOfflineAd {
        return OfflineAdImpl(component, params)
    }

    override suspend fun syncOfflineCreatives(
        mode: SayPromoOfflineAdMode,
        priceLimit: Int,
    ): SayPromoOfflineSyncResult {
        // The cast throws ClassCastException if the store is any other implementation;
        // syncCreatives is only reachable through OfflineAdCache.
        val store = component.offlineAdsStore.value as OfflineAdCache
        // The caller suspends here and resumes with the store's downloaded and cached counts.
        val result = withContext(component.dispatchers.value.ioDispatcher.value) {
            store.syncCreatives(mode, priceLimit)
        }
        return SayPromoOfflineSyncResult(result.downloadedCount, result.cachedCount)
    }

    override suspend fun clearOfflineCreatives() {
        // Same cast as in sync, so a store that is not an OfflineAdCache fails here too.
        val store = component.offlineAdsStore.value as OfflineAdCache
        withContext(component.dispatchers.value.ioDispatcher.value) {
            store.clearCreatives()
        }
    }

    override fun hasOfflineAd(mode: SayPromoOfflineAdMode): Boolean {
        // Unlike sync and clear, this lookup runs on the caller's thread; the mode becomes its
        // name before the store is queried.
        return component.offlineAdsStore.value.loadCachedAds(OfflineAdModeNames.nameOf(mode)).isNotEmpty()
    }
}
