package pellevan.saypromo.core

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import pellevan.saypromo.SayPromo
import pellevan.saypromo.SayPromoOffline

/**
 * The SDK's one object graph, built once per process by AppServiceHolder.getInstance. Each part
 * is created on first use. The device collectors live in the ServiceLocator it holds.
 */
class SdkHub(val context: Context) : ServiceLocator3, AdContext, ComponentProvider, AppServices, Providers, Services, DeviceAbiSource {
    val locator = ServiceLocator(context)

    val dispatchers: Lazy<CoroutineDispatchers> = lazy { locator.getStorage() }

    /** The scope of the SDK's own long-running work. */
    val scope: Lazy<CoroutineScope> = lazy { CoroutineScopeHolder(dispatchers.value.defaultDispatcher.value) }

    val httpClient: HttpClient by lazy { HttpClient(networkComponents, speedTracker) }
    private val gate = SessionGate()
    val clientState = ClientState()
    private val watch = Stopwatch()
    private val creativeStore = DataStore(File(context.filesDir, "saypromo/creatives"))
    val templateStorage = TemplateStorage(File(context.cacheDir, "saypromo/templates"))
    val creativeFileWriter = CreativeFileWriter()
    private val fileTransfer = FileTransfer()

    val urlBuilder: AdUrlBuilder by lazy { AdUrlBuilder(this) }
    private val eventReporter: DebugEventReporter by lazy { DebugEventReporter(this) }
    internal val templateCache: TemplateCache by lazy { TemplateCache(this) }
    internal val resourceDownloader: ResourceDownloader by lazy { ResourceDownloader(this) }
    private val repository: CreativeRepository by lazy { CreativeRepository(urlBuilder, httpClient, AdResponseParser()) }

    /** The SDK object that apps use; building it runs its start-up work. */
    val sdk: SayPromo by lazy { SayPromoImpl(this) }

    /** What DebugEventReporter reads its timer, URL builder and request queue from. */
    val clientGraph: ClientGraph = object : ClientGraph {
        private val timer = DeadlineTracker(locator)

        override fun getTimer(): DeadlineTracker = timer

        override fun getUrlBuilder(): AdUrlBuilder = this@SdkHub.urlBuilder

        override fun getClientState(): ClientState = this@SdkHub.clientState
    }

    private val adServices = object : AdServices {
        override fun getDispatchers(): CoroutineDispatchers = dispatchers.value

        override fun getCreativeRepository(): CreativeRepository = repository

        override fun getCreativeFetcher(): CreativeFetcher = resourceDownloader

        override fun getSessionGate(): SessionGate = gate

        override fun creativeDirectory(response: AdResponse): File = creativeStore.getCacheDir(response.descriptor.id)
    }

    // ServiceLocator3: what SayPromoImpl reads.
    override fun getAdContext(): AdContext = this

    // AdContext: an ad's presenter context.
    override fun getCreativeRepository(): CreativeRepository = repository

    override fun getSessionGate(): SessionGate = gate

    override fun getCreativeFetcher(): CreativeFetcher = resourceDownloader

    override fun getTimeFormatter(): TimeFormatter = locator.getTimeFormatter()

    override fun getClockSource(): ClockSource = ClockSource { System.currentTimeMillis() }

    override fun getDebugEventReporter(): DebugEventReporter = eventReporter

    override fun getStringFormatter(): TimeFormatter = locator.getTimeFormatter()

    override fun getServices(): AdServices = adServices

    // ComponentProvider: what AdUrlBuilder reads.
    override fun getClock(): Clock = locator.getClock()

    override fun getBundleInfo(): PackageContext = locator.packageContext.value as PackageContext

    override fun getHashedIdProvider(): HashedIdProvider = locator.hashedIdProvider.value as HashedIdProvider

    override fun getDeviceInfo(): DeviceInfoSource = locator.getDeviceInfo()

    override fun getSdkInfo(): Placeholder = Placeholder()

    // AppServices: what ResourceDownloader reads.
    override fun getDataStore(): DataStore = creativeStore

    override fun getStopwatch(): Stopwatch = watch

    override fun getFileTransfer(): FileTransfer = fileTransfer

    fun getNetwork(): HttpClient = httpClient

    fun getFileWriter(): CreativeFileWriter = creativeFileWriter

    // Providers and Services: what TemplateCache reads.
    override fun storage(): TemplateStorage = templateStorage

    override fun timeMeter(): Stopwatch = watch

    override fun httpDownloader(): HttpClient = httpClient

    override fun eventLogger(): DebugEventReporter = eventReporter

    // Start-up work, debug events and their sender, session tracking and the session report
    val preferencesStore: PreferencesStore by lazy { PreferencesStore(this) }
    val installIdProvider: InstallIdProvider by lazy { InstallIdProvider(this) }
    val sessionTimer: SessionTimer by lazy { SessionTimer(this) }
    internal val speedTracker: NetworkSpeedTracker by lazy { NetworkSpeedTracker(networkComponents) }
    val sdkInitEventReporter: SdkInitEventReporter by lazy { SdkInitEventReporter(this) }

    /** The parts that SayPromoImpl's init starts beside the observers. */
    internal val core = SdkCore(this)
    internal val lifecycleStore: Lazy<SessionTimer> = lazy { sessionTimer }
    val eventSenderHolder: Lazy<SessionInfoCollector> = lazy { SessionInfoCollector(DefaultSessionInfoSource(this)) }

    /** What the session timer runs on and stores into. */
    val sessionHost: SessionHost = object : SessionHost {
        override val scope: CoroutineScope get() = this@SdkHub.scope.value

        override val dispatchers: CoroutineDispatchers get() = this@SdkHub.dispatchers.value

        override val preferences: PreferencesStore get() = preferencesStore

        override val appVersion: String get() = (locator.packageContext.value as PackageContext).versionInfo.versionName
    }

    /** What the sdk_init event is built from. */
    val sdkInitComponents: SdkInitComponents = object : SdkInitComponents {
        override fun getClock(): Clock = locator.getClock()

        override fun getCacheStore(): CacheStore = locator.cacheStore.value as CacheStore

        override fun getTimeFormatter(): TimeFormatter = locator.getTimeFormatter()

        override fun getPackageContext(): PackageContext = locator.packageContext.value as PackageContext

        override fun getScope(): CoroutineScope = this@SdkHub.scope.value

        override fun getPlaceholder(): Placeholder = getSdkInfo()

        override fun getHashedIdProvider(): HashedIdProvider = locator.hashedIdProvider.value as HashedIdProvider

        override fun getHttpClient(): HttpClient = this@SdkHub.httpClient

        override fun getSessionTimer(): SessionTimer = this@SdkHub.sessionTimer

        override fun getInstallIdProvider(): InstallIdProvider = this@SdkHub.installIdProvider
    }

    /** The network side: the clock, the speed tracker that CallTimingListener reports to, the client. */
    val networkComponents: AppComponents = object : AppComponents {
        override fun getClock(): Clock = locator.getClock()

        override fun getMarker(): SdkMarker = speedTracker

        override fun getHttpClient(): HttpClient = this@SdkHub.httpClient
    }

    override fun getEventTracker(): SessionInfoCollector = eventSenderHolder.value

    override fun getLogger(): SpeedTracker = speedTracker

    override fun getDeadlineTracker(): DeadlineTracker = clientGraph.getTimer()

    /**
     * The advertising id, looked up once at start: the ad and debug-event URLs read it from the
     * cache without waiting.
     */
    suspend fun loadAdvertisingId() {
        (locator.cacheStore.value as CacheStore).getAdvertisingId()
    }

    /**
     * The app set id, looked up once at start (Play services may take a while to answer): the
     * session report and the token read it.
     */
    suspend fun loadAppSetId() {
        (locator.appSetIdSource.value as AppSetIdSource).getAppSetIdWithTimeout(Timing.appSetIdWait)
    }

    /** The install id, made and stored at the install's first start; the start's reports carry it. */
    suspend fun loadInstallId() {
        installIdProvider.getInstallId()
    }

    /** The sdk_init event of this start, carrying the session's id. */
    suspend fun sendSdkInitEvent() = SessionReportJob(sdkInitEventReporter).invoke(scope.value)

    // The offline creatives on disk, their store, the stop flag and the public offline API
    val offlineFiles = SyncDataSource(lazy { File(context.filesDir, "saypromo/offline") })
    internal val offlineAdsStore: Lazy<OfflineAdsStore> = lazy { OfflineAdCache(this) }

    /** Set when the ad server answers with stop. */
    val shutdownFlag = ShutdownFlag()

    /** The offline ads API that apps use. */
    val offline: SayPromoOffline by lazy { OfflineAdsImpl(this) }

    override fun getSyncDataSource(): SyncDataSource = offlineFiles

    // The collectors that the ad URL, the session report and the token read
    override fun getAdvertisingInfo(): CacheStore = locator.cacheStore.value as CacheStore

    private val apiVersionInfo = ApiVersionInfo()

    override fun getPlatformInfo(): ApiVersionInfo = apiVersionInfo

    override fun getScreenInfo(): ServiceMarker = locator.getScreenMetrics() as ServiceMarker

    override fun getNetworkInfo(): Gateway = locator.gateway.value as Gateway

    override fun getSessionStore(): SessionStore = locator.getSessionStore()

    override fun getHookDetector(): Marker3 = locator.getHookDetector()

    override fun readAbi(): String = readPrimaryAbi()

    // The dispatchers, the template cache's providers and the session timer as the lifecycle part.
    override fun getStorage(): CoroutineDispatchers = dispatchers.value

    override fun getProviders(): Providers = this

    override fun getLifecycle(): SessionTimer = lifecycleStore.value
}
