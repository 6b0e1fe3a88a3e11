package pellevan.saypromo.core

import java.util.concurrent.ConcurrentHashMap
import pellevan.saypromo.SayPromoThrowable

/**
 * Asks the ad server for a place's ad. An answer fetched ahead by prefetch is used once by the
 * next fetch for that place; a bid response given to createAd is parsed instead of asking.
 */
class CreativeRepository(
    private val urlBuilder: AdUrlBuilder,
    private val network: HttpClient,
    private val parser: AdResponseParser,
) {
    private val prefetched = ConcurrentHashMap<String, AdResponse>()

    suspend fun fetchCreative(record: AdRecord, placementId: String, bidResponse: String? = null): AdResponse {
        val response = when {
            bidResponse != null -> parser.parse(record, bidResponse)
            else -> prefetched.remove(placementId) ?: request(record, placementId)
        }
        if (!response.valid) throw SayPromoThrowable.NoFill("No fill for $placementId")
        return response
    }

    suspend fun prefetch(placementId: String) {
        if (prefetched.containsKey(placementId)) return
        val record = AdRecord(kotlin.time.Duration.ZERO, placementId, "", false)
        val response = request(record, placementId)
        if (response.valid) prefetched[placementId] = response
    }

    private suspend fun request(record: AdRecord, placementId: String): AdResponse =
        parser.parse(record, network.fetchText(urlBuilder.buildAdUrl(placementId).build()))
}
