package pellevan.saypromo.core

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import java.util.concurrent.CancellationException

internal class DeviceInfoWrapper(private val services: ServiceLocator) : AppGraph by services {
  /**
   * Any failure, including in the storage lookup, yields an all-zero result instead of throwing.
   * Coroutine cancellation is the only exception that escapes.
   */
  suspend fun fetchTimings(): TimingResult =
    try {
      val timingsStorage = services.viewFactory.fetchStorageInfo()
      TimingResult(
        mainUsed = timingsStorage.mainTotal,
        mainAvailable = timingsStorage.mainFree,
        sdUsed = timingsStorage.sdTotal,
        sdAvailable = timingsStorage.sdFree,
      )
    } catch (t: Throwable) {
      // Rethrown so that a cancelled caller stops here rather than receiving zeros as if the
      // lookup had run.
      if (t is CancellationException) throw t
      TimingResult(0, 0, 0, 0)
    }

  fun getStorageInfo(): StorageResult =
    try {
      val mem = services.fileComponent.memorySnapshot()
      // Fields are copied exactly as paired below. Any renaming or reordering changes what callers
      // receive.
      StorageResult(
        jvmFree = mem.total,
        jvmTotal = mem.free,
        jvmMax = mem.threshold,
        trimMemoryLevel = mem.trimMemoryLevel,
        lowMemory = mem.lowMemory,
      )
    } catch (t: Throwable) {
      // This function does not suspend, but cancellation raised inside the snapshot call still
      // propagates instead of becoming a zero result.
      if (t is CancellationException) throw t
      StorageResult(0, 0, 0, null, false)
    }

  fun getDisplayInfo(): DisplayResult =
    try {
      val info = services.securityMarker.screenInfo
      // Read inside the try, so a failure here also falls back to the empty result.
      val didSnapshot = services.securityMarker.lazyDisplayId.value
      DisplayResult(
        screenWidthDp = info.screenWidthDp,
        screenWidthPx = info.screenWidthPx,
        screenHeightDp = info.screenHeightDp,
        screenHeightPx = info.screenHeightPx,
        density = info.density,
        orientation = info.orientation,
        screenOrientation = info.screenOrientation,
        screenLandscape = info.screenLandscape,
        displayMain = info.displayMain,
        displayRefreshRate = info.displayRefreshRate,
        didSnapshot = didSnapshot,
        cornerRadii =
          info.cornerRadii.let {
            CornerRadii(it.topLeft, it.topRight, it.bottomLeft, it.bottomRight)
          },
        insets = info.insets?.let { Insets(it.left, it.right, it.top, it.bottom) },
        keyboardHeight = info.keyboardHeight,
        safeInsets = info.safeInsets?.let { Insets(it.left, it.right, it.top, it.bottom) },
        screenAspectRatio = info.screenAspectRatio,
        cutoutRect = info.cutoutRect?.let { Insets(it.left, it.right, it.top, it.bottom) },
      )
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      // The empty result keeps nullable fields null and the rest at zero, false or Unknown.
      DisplayResult(
        screenWidthDp = 0, screenWidthPx = 0, screenHeightDp = 0, screenHeightPx = 0,
        density = 0f, orientation = DisplayRotation.Unknown, screenOrientation = 0,
        screenLandscape = false, displayMain = false,
        displayRefreshRate = 0f, didSnapshot = 0,
        cornerRadii = CornerRadii(0, 0, 0, 0), insets = null,
        keyboardHeight = 0, safeInsets = null, screenAspectRatio = 0.0, cutoutRect = null,
      )
    }

  suspend fun fetchAppInfo(): AppInfo =
    try {
      // These four loads run one after another. If any one throws, the whole result is replaced by
      // the defaults below, not just its own fields.
      val googleAdvertisingId = services.httpComponent.loadInfo()
      val clueFlags = services.storageComponent.loadLocked()
      val storeInfo = services.deviceInfo.getStoreInfo()
      val embeddedAgsl = services.networkComponent.fetchDownloadInfo()
      AppInfo(
        limitAdTracking = googleAdvertisingId.isLimited,
        vpn = services.settings.isVpn,
        physicalKeyboard = services.deviceInfo.hasHardwareKeyboard(),
        hasEmbeddedAgsl = embeddedAgsl.url != null,
        embeddedAgslUrl = embeddedAgsl.url.normalize(),
        googleAdvertisingId = googleAdvertisingId.id.normalize(),
        debug = services.deviceInfo.isDebuggable(),
        buildType = services.deviceInfo.buildType,
        hasEmbeddedAgslSha256 = embeddedAgsl.path != null,
        hasFrida = clueFlags.isFridaDetected,
        hasXposed = clueFlags.isXposedDetected,
        zygoteInitCounter = clueFlags.zygoteInitFrames,
        storeDisabled = storeInfo.isDisabled,
        storeVersionName = storeInfo.version,
        storeVersionCode = storeInfo.versionCode,
        stayOn = services.deviceInfo.isStayAwakeWhilePlugged(),
      )
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      AppInfo(
        limitAdTracking = false,
        vpn = false,
        physicalKeyboard = false,
        hasEmbeddedAgsl = false,
        embeddedAgslUrl = null,
        googleAdvertisingId = null,
        debug = false,
        buildType = "",
        hasEmbeddedAgslSha256 = false,
        hasFrida = false,
        hasXposed = false,
        zygoteInitCounter = 0,
        storeDisabled = null,
        storeVersionName = "",
        storeVersionCode = 0L,
        stayOn = false,
      )
    }

  suspend fun fetchBuildInfo(): ProcessorInfo =
    try {
      val cpu = services.watchdogStats.loadCpuInfo()
      ProcessorInfo(
        cpuCores = cpu.cores,
        cpuFrequencyMax = cpu.frequencyMax,
        cpuFrequencyMin = cpu.frequencyMin,
        cpuModel = cpu.name,
        cpuVendor = cpu.vendor,
      )
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      ProcessorInfo(0, 0L, 0L, "", "")
    }

  /**
   * Which motion sensors the device has, its identity strings and two readings from
   * [SensorHub]; empty values if anything fails.
   */
  fun getSensorInfo(): HardwareInfo {
    return try {
      val hub = services.launchTracker
      // The safe cast leaves sm null when no SensorManager is returned. All three presence flags
      // are then false without throwing.
      val sm =
        hub.contextSource.getContext().getSystemService(Context.SENSOR_SERVICE)
          as? SensorManager
      val hasGyroscope = sm?.let { SensorHub.getSensorOrNull(it, Sensor.TYPE_GYROSCOPE) } != null
      val hasAccelerometer =
        sm?.let { SensorHub.getSensorOrNull(it, Sensor.TYPE_ACCELEROMETER) } != null
      val hasMagnetometer =
        sm?.let { SensorHub.getSensorOrNull(it, Sensor.TYPE_MAGNETIC_FIELD) } != null
      HardwareInfo(
        manufacturer = services.deviceInfo.manufacturer,
        model = services.deviceInfo.model,
        gyroscope = hasGyroscope,
        accelerometer = hasAccelerometer,
        magnetometer = hasMagnetometer,
        device = services.deviceInfo.device,
        gyroX = hub.gyroMagnitudeFlow.value,
        gyroY = hub.tiltAngleFlow.value,
      )
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      HardwareInfo(
        manufacturer = "",
        model = "",
        gyroscope = false,
        accelerometer = false,
        magnetometer = false,
        device = "",
        gyroX = null,
        gyroY = null,
      )
    }
  }
}
