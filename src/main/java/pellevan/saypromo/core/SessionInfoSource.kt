package pellevan.saypromo.core

import kotlinx.coroutines.CoroutineScope

/** What the session report is collected from and sent with. */
interface SessionInfoSource {
    val backgroundScope: CoroutineScope

    val httpClient: HttpClient

    val dispatchers: CoroutineDispatchers

    /** The app set id, or what its lookup ended in. */
    suspend fun loadAppSetId(): Any?

    suspend fun loadAdvertisingInfo(): AdvertisingId?

    /** The advertising id already known, without a lookup. */
    val cachedAdvertisingInfo: AdvertisingId?

    suspend fun loadUserAgent(): String?

    val sessionTimer: SessionTimer

    val privacy: PrivacyPrefs

    val packageContext: PackageContext

    /** The package of the store that installed the app, when known. */
    fun readInstallerStore(): String?

    /** The device collector (a AndroidDeviceInfo). */
    val deviceInfo: DeviceInfoSource

    val hashedIdProvider: HashedIdProvider

    val installIdProvider: InstallIdProvider

    fun readNetworkStats(): NetworkStats

    /** The user agent and ABI collector (a DeviceInfoProvider). */
    val openRtb: Any

    val speedTracker: SpeedTracker

    fun getReportScope(): CoroutineScope

    fun getTokenScope(): CoroutineScope
}
