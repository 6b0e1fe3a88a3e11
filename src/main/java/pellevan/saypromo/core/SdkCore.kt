package pellevan.saypromo.core

/**
 * The start-up parts that SayPromoImpl's init sets going: the emulator check, the memory-pressure
 * callbacks, the sender of the queued URLs, and the holder of the process lifecycle observer.
 */
internal class SdkCore(hub: SdkHub) {
    val emulatorDetector: Lazy<EmulatorDetector> = lazy { hub.locator.emulatorDetector.value as EmulatorDetector }

    val memoryMonitor: Lazy<MemoryMonitor> = lazy { hub.locator.memoryInfo.value as MemoryMonitor }

    val urlPrefetcher: Lazy<UrlPrefetcher> = lazy { UrlPrefetcher(hub.locator, hub.clientState, hub.httpClient) }

    val observerHolder: Lazy<LifecycleObserverHolder> = lazy { LifecycleObserverHolder(hub.locator, hub.sessionTimer) }
}
