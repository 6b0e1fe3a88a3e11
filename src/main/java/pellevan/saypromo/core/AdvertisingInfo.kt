package pellevan.saypromo.core

/**
 * The advertising id as the session report gives it: tracking counts as limited when the id is
 * missing or is the all-zero id that the system hands out while the user limits ad tracking.
 */
data class AdvertisingInfo(val advertisingId: String?) {
    val isLimitAdTrackingEnabled: Boolean
        get() = advertisingId == null || advertisingId == ZERO_ID

    private companion object {
        const val ZERO_ID = "00000000-0000-0000-0000-000000000000"
    }
}
