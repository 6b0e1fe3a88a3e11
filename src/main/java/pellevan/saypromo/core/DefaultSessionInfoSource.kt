package pellevan.saypromo.core

import android.webkit.WebSettings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * The session report's sources on the hub: the device collectors, the session timer, the install
 * id, the consent preferences and the speed tracker.
 */
class DefaultSessionInfoSource(private val hub: SdkHub) : SessionInfoSource {
    private val cacheStore: CacheStore get() = hub.locator.cacheStore.value as CacheStore

    override val backgroundScope: CoroutineScope get() = hub.locator.getBackgroundScope()

    override val httpClient: HttpClient get() = hub.httpClient

    override val dispatchers: CoroutineDispatchers get() = hub.dispatchers.value

    /** The app set id, its timeout, or the failure of its lookup, which the report leaves out. */
    override suspend fun loadAppSetId(): Any? =
        try {
            (hub.locator.appSetIdSource.value as AppSetIdSource).getAppSetIdWithTimeout(Timing.appSetIdWait)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e
        }

    override suspend fun loadAdvertisingInfo(): AdvertisingId? = cacheStore.loadInfo()

    override val cachedAdvertisingInfo: AdvertisingId?
        get() = cacheStore.advertisingId

    /** The system web view's user agent; null where there is no web view. */
    override suspend fun loadUserAgent(): String? = runCatching { WebSettings.getDefaultUserAgent(hub.context) }.getOrNull()

    override val sessionTimer: SessionTimer get() = hub.sessionTimer

    override val privacy: PrivacyPrefs by lazy { PrivacyPrefs(hub.context) }

    override val packageContext: PackageContext get() = hub.locator.packageContext.value as PackageContext

    override fun readInstallerStore(): String? =
        runCatching { hub.context.packageManager.getInstallerPackageName(hub.context.packageName) }.getOrNull()

    override val deviceInfo: DeviceInfoSource get() = hub.getDeviceInfo()

    override val hashedIdProvider: HashedIdProvider get() = hub.getHashedIdProvider()

    override val installIdProvider: InstallIdProvider get() = hub.installIdProvider

    override fun readNetworkStats(): NetworkStats {
        val network = hub.locator.getNetworkInfoProvider() as NetworkInfo
        return NetworkStats(
            type = network.networkType,
            transport = network.transportName,
            metered = network.isMetered,
            vpn = network.isVpn,
            dataSaver = network.isDataSaverEnabled,
            proxy = network.proxyAddress,
        )
    }

    override val openRtb: Any by lazy { DeviceInfoProvider(hub) }

    override val speedTracker: SpeedTracker get() = hub.speedTracker

    override fun getReportScope(): CoroutineScope = backgroundScope

    override fun getTokenScope(): CoroutineScope = backgroundScope
}
