package pellevan.saypromo.core

/**
 * The start-up parts that SayPromoImpl's init sets going: the emulator check, the memory-pressure
 * callbacks, the sender of the queued URLs, and the holder of the process lifecycle observer.
 */
internal class SdkCore(hub: AppComponents3) {
    val presenterStore: Lazy<EmulatorDetector2> = lazy { hub.locator.emulatorDetector.value as EmulatorDetector2 }

    val mediaStoreHolder: Lazy<MemoryMonitor> = lazy { hub.locator.memoryInfo.value as MemoryMonitor }

    val downloadQueueHolder: Lazy<DefaultDownloadQueue> = lazy { DefaultDownloadQueue(hub.locator, hub.clientState, hub.httpClient) }

    val sensorHolder: Lazy<DefaultSensorHolder> = lazy { DefaultSensorHolder(hub.locator, hub.sessionTimer) }
}
