/*
 * Builds and hands out shared services from one Android Context. Each service sits behind a Kotlin
 * lazy that runs a static factory on first access. Most factories receive the locator itself, so a
 * service reaches the context and other services through it. Kotlin's default lazy is
 * synchronized, so concurrent first calls still create a single instance, and later calls return
 * that same instance for the locator's life. The background coroutine scope is derived from the
 * shared dispatcher set, so requesting it first also creates the dispatchers.
 */
package pellevan.saypromo.core;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class ServiceLocator implements Initializable, CoreServices, ContextProvider5, ScopedContextProvider2, Shutdownable, ContextProvider, ContextSource, Observable, AppGraph, ScopedServices, DispatchersSource, ServiceLocator2, Loggable, HashedIdSource, ContextAware, ServiceContext, Notifiable, ConfigHolder, ContextProvider2, StateProvider {
    /**
     * Returned by getContext; every locator-backed service obtains its context through this field.
     */
    public final Context context;

    /**
     * The background scope reads its dispatcher from this shared set, so the set must exist before
     * that scope is built.
     */
    public final Lazy dispatchers;
    public final Lazy backgroundScope;
    public final Lazy sessionStore;
    public final Lazy cacheStore;
    public final Lazy packageContext;
    public final Lazy appSetIdSource;
    public final Lazy audioInfoSource;
    public final Lazy base64Decoder;
    public final Lazy batteryInfoSource;
    public final Lazy networkInfoProvider;
    public final Lazy clock;
    public final Lazy timeFormatter;
    public final Lazy hashedIdProvider;
    public final Lazy deviceInfoWrapper;
    public final Lazy emulatorDetector;
    public final Lazy storeHolder;
    public final Lazy hookDetector;
    public final Lazy gateway;
    public final Lazy configProvider;
    public final Lazy timeSource;
    public final Lazy cpuInfoSource;
    public final Lazy memoryInfo;
    public final Lazy downloadQueue;
    public final Lazy displayInfo;
    public final Lazy sensors;
    public final Lazy adSession;
    public final Lazy screenMetrics;
    public final Lazy storageInfoSource;
    public final Lazy deviceProfile;
    public final Lazy emptyPlaceholder;
    public final Lazy capabilities;
    public final Lazy deviceInfoSource;

    /**
     * Only wraps factories in lazies; no service is constructed here, so services are built in
     * whatever order they are first requested.
     */
    public ServiceLocator(Context context) {
        this.context = context;
        // Factories that need no locator are passed as method references; the rest are lambdas
        // capturing this locator.
        dispatchers = LazyKt.lazy(ServiceLocator::createDispatchers);
        backgroundScope = LazyKt.lazy(() -> createBackgroundScope(this));
        LazyKt.lazy(() -> createDefaultScope(this));
        LazyKt.lazy(() -> createMainScope(this));
        sessionStore = LazyKt.lazy(() -> createSessionStore(this));
        cacheStore = LazyKt.lazy(() -> createCacheStore(this));
        packageContext = LazyKt.lazy(() -> createPackageContext(this));
        appSetIdSource = LazyKt.lazy(() -> createAppSetIdSource(this));
        audioInfoSource = LazyKt.lazy(() -> createAudioInfoSource(this));
        base64Decoder = LazyKt.lazy(ServiceLocator::createBase64Decoder);
        batteryInfoSource = LazyKt.lazy(() -> createBatteryInfoSource(this));
        networkInfoProvider = LazyKt.lazy(() -> createNetworkInfoProvider(this));
        LazyKt.lazy(() -> createLazyPlaceholder(this));
        clock = LazyKt.lazy(ServiceLocator::createClock);
        timeFormatter = LazyKt.lazy(ServiceLocator::createTimeFormatter);
        hashedIdProvider = LazyKt.lazy(() -> createHashedIdProvider(this));
        deviceInfoWrapper = LazyKt.lazy(() -> createDeviceInfoWrapper(this));
        emulatorDetector = LazyKt.lazy(() -> createEmulatorDetector(this));
        storeHolder = LazyKt.lazy(ServiceLocator::createStoreHolder);
        hookDetector = LazyKt.lazy(() -> createHookDetector(this));
        gateway = LazyKt.lazy(ServiceLocator::createGateway);
        configProvider = LazyKt.lazy(() -> createConfigProvider(this));
        timeSource = LazyKt.lazy(ServiceLocator::createTimeSource);
        cpuInfoSource = LazyKt.lazy(() -> createCpuInfoSource(this));
        memoryInfo = LazyKt.lazy(() -> createMemoryInfo(this));
        downloadQueue = LazyKt.lazy(() -> createDownloadQueue(this));
        displayInfo = LazyKt.lazy(() -> createDisplayInfo(this));
        sensors = LazyKt.lazy(() -> createSensors(this));
        adSession = LazyKt.lazy(() -> createAdSession(this));
        capabilities = LazyKt.lazy(ServiceLocator::createCapabilities);
        screenMetrics = LazyKt.lazy(() -> createScreenMetrics(this));
        storageInfoSource = LazyKt.lazy(() -> createStorageInfoSource(this));
        deviceProfile = LazyKt.lazy(() -> createDeviceProfile(this));
        emptyPlaceholder = LazyKt.lazy(() -> createEmptyPlaceholder(this));
        deviceInfoSource = LazyKt.lazy(() -> createDeviceInfo(this));
    }

    public static final SessionStore createSessionStore(ServiceLocator locator) {
        return new SessionStore(locator);
    }

    public static final CacheStore createCacheStore(ServiceLocator locator) {
        return new CacheStore(locator);
    }

    public static final PackageContext createPackageContext(ServiceLocator locator) {
        return new PackageContext(locator);
    }

    public static final AppSetIdSource createAppSetIdSource(ServiceLocator locator) {
        return new AppSetIdProvider(locator);
    }

    public static final AudioInfoSource createAudioInfoSource(ServiceLocator locator) {
        return new AudioInfoProvider(locator);
    }

    public static final BatteryInfoSource createBatteryInfoSource(ServiceLocator locator) {
        return new BatteryInfoProvider(locator);
    }

    /**
     * NetworkInfo reads the context back through this locator on every query, not once at
     * creation.
     */
    public static final NetworkInfoProvider createNetworkInfoProvider(ServiceLocator locator) {
        return new NetworkInfo(locator);
    }

    public static final LazyPlaceholder createLazyPlaceholder(ServiceLocator locator) {
        return new LazyPlaceholder();
    }

    public static final Base64Decoder createBase64Decoder() {
        return new Base64Decoder();
    }

    public static final Clock createClock() {
        return new ClockImpl();
    }

    public static final TimeFormatter createTimeFormatter() {
        return new TimestampFormatter();
    }

    public static final StoreHolder createStoreHolder() {
        return new StoreHolder();
    }

    public static final Gateway createGateway() {
        return new Gateway();
    }

    public static final TimeSource2 createTimeSource() {
        return new TimeSource2();
    }

    public static final CoroutineDispatchers createDispatchers() {
        return new CoroutineDispatchers();
    }

    public static final Capabilities createCapabilities() {
        return new Capabilities();
    }

    public static final DisplayInfo createDisplayInfo(ServiceLocator locator) {
        return new DisplayInfoProvider(locator);
    }

    public static final Sensors createSensors(ServiceLocator locator) {
        return new SensorHub(locator);
    }

    public static final AdSession createAdSession(ServiceLocator locator) {
        return new AdSessionImpl(locator);
    }

    public static final CoroutineScope createDefaultScope(ServiceLocator locator) {
        return CoroutineScopeKt.CoroutineScope(((CoroutineDispatchers) locator.dispatchers.getValue()).defaultDispatcher.getValue());
    }

    public static final CoroutineScope createMainScope(ServiceLocator locator) {
        return CoroutineScopeKt.CoroutineScope(((CoroutineDispatchers) locator.dispatchers.getValue()).mainDispatcher.getValue());
    }

    public static final CoroutineScope createBackgroundScope(ServiceLocator locator) {
        // Reading the dispatchers lazy here creates the dispatcher set if nothing has requested it
        // yet.
        CoroutineDispatcher dispatcher = ((CoroutineDispatchers) locator.dispatchers.getValue()).ioDispatcher.getValue();
        // getBackgroundScope and getScope both return this one scope instance.
        return new CoroutineScopeHolder(dispatcher);
    }

    public static final ScreenMetrics createScreenMetrics(ServiceLocator locator) {
        return new ScreenMetricsProvider(locator);
    }

    public static final StorageInfoSource createStorageInfoSource(ServiceLocator locator) {
        return new StorageInfoProvider(locator);
    }

    public static final DeviceProfile createDeviceProfile(ServiceLocator locator) {
        return new DeviceProfile(locator);
    }

    public static final EmptyPlaceholder createEmptyPlaceholder(ServiceLocator locator) {
        return new EmptyPlaceholder();
    }

    @Override
    public final DownloadQueue getDownloadQueue() {
        // The casts below are needed because the fields are raw Lazy. A factory returning another
        // type would surface here as a ClassCastException.
        return (DownloadQueue) downloadQueue.getValue();
    }

    @Override
    public final ScreenMetrics getScreenMetrics() {
        return (ScreenMetrics) screenMetrics.getValue();
    }

    @Override
    public final Listener getEmulatorDetector() {
        return (Listener) emulatorDetector.getValue();
    }

    @Override
    public final MemoryStatsProvider getMemoryInfo() {
        return (MemoryStatsProvider) memoryInfo.getValue();
    }

    @Override
    public final BatteryInfoSource getBatteryInfoSource() {
        return (BatteryInfoSource) batteryInfoSource.getValue();
    }

    @Override
    public final HookDetector getHookDetector() {
        return (HookDetector) hookDetector.getValue();
    }

    @Override
    public final Context getContext() {
        return context;
    }

    public static final HashedIdProvider createHashedIdProvider(ServiceLocator locator) {
        return new HashedIdProvider(locator);
    }

    public static final DeviceInfoWrapper createDeviceInfoWrapper(ServiceLocator locator) {
        return new DeviceInfoWrapper(locator);
    }

    public static final Listener createEmulatorDetector(ServiceLocator locator) {
        return new EmulatorDetector(locator);
    }

    public static final HookDetector createHookDetector(ServiceLocator locator) {
        return new HookDetector(locator);
    }

    public static final ConfigProvider createConfigProvider(ServiceLocator locator) {
        return new ConfigProviderImpl(locator);
    }

    public static final CpuInfoSource createCpuInfoSource(ServiceLocator locator) {
        return new CpuInfoProvider(locator);
    }

    public static final MemoryStatsProvider createMemoryInfo(ServiceLocator locator) {
        return new MemoryMonitor(locator);
    }

    public static final DownloadQueue createDownloadQueue(ServiceLocator locator) {
        return new DownloadQueueImpl(locator);
    }

    @Override
    public final Clock getClock() {
        return (Clock) clock.getValue();
    }

    @Override
    public final CoroutineDispatchers getStorage() {
        // Returns the shared dispatcher set, the same instance the scopes are built from.
        return (CoroutineDispatchers) dispatchers.getValue();
    }

    @Override
    public final CoroutineScope getBackgroundScope() {
        return (CoroutineScope) backgroundScope.getValue();
    }

    @Override
    public final AdSession getAdSession() {
        return (AdSession) adSession.getValue();
    }

    @Override
    public final TimeSource2 getTimeSource() {
        return (TimeSource2) timeSource.getValue();
    }

    @Override
    public final TimeFormatter getTimeFormatter() {
        return (TimeFormatter) timeFormatter.getValue();
    }

    @Override
    public final StorageInfoSource getStorageInfoSource() {
        return (StorageInfoSource) storageInfoSource.getValue();
    }

    @Override
    public final SessionStore getSessionStore() {
        return (SessionStore) sessionStore.getValue();
    }

    @Override
    public final StoreHolder getStoreHolder() {
        return (StoreHolder) storeHolder.getValue();
    }

    @Override
    public final NetworkInfoProvider getNetworkInfoProvider() {
        return (NetworkInfoProvider) networkInfoProvider.getValue();
    }

    @Override
    public final Sensors getSensors() {
        return (Sensors) sensors.getValue();
    }

    @Override
    public final AudioInfoSource getAudioInfoSource() {
        return (AudioInfoSource) audioInfoSource.getValue();
    }

    @Override
    public final DisplayInfo getDisplayInfo() {
        return (DisplayInfo) displayInfo.getValue();
    }

    @Override
    public final CpuInfoSource getCpuInfoSource() {
        return (CpuInfoSource) cpuInfoSource.getValue();
    }

    public static final DeviceInfoSource createDeviceInfo(ServiceLocator locator) {
        return new AndroidDeviceInfo(locator);
    }

    @Override
    public final DeviceInfoSource getDeviceInfo() {
        return (DeviceInfoSource) deviceInfoSource.getValue();
    }

    @Override
    public final CoroutineDispatchers getDispatchers() {
        // Returns the same instance as getStorage, since both read the one dispatchers lazy.
        return getStorage();
    }

    /**
     * Work launched by the collectors runs in the background scope, whose supervisor job keeps one
     * failed task from cancelling the others.
     */
    @Override
    public final CoroutineScope getScope() {
        return getBackgroundScope();
    }

    @Override
    public final Clock getState() {
        // Returns the shared clock, the same object as getClock.
        return getClock();
    }

    @Override
    public final TimeSource2 getSessionClock() {
        // Returns the same TimeSource2 instance as getTimeSource.
        return getTimeSource();
    }

    @Override
    public final Capabilities getCapabilities() {
        return (Capabilities) capabilities.getValue();
    }

    @Override
    public final SensorHub getSensorHub() {
        // The cast holds because createSensors builds a SensorHub. A factory returning another
        // Sensors type would make this cast throw.
        return (SensorHub) getSensors();
    }

    @Override
    public final CacheStore getCacheStore() {
        return (CacheStore) cacheStore.getValue();
    }

    @Override
    public final DisplayInfoProvider getDisplayInfoProvider() {
        // The cast holds because createDisplayInfo builds a DisplayInfoProvider. Another
        // DisplayInfo type would make this cast throw.
        return (DisplayInfoProvider) getDisplayInfo();
    }
}
