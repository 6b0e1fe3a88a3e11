/*
 * Collects device, app, storage, memory, display, CPU and sensor details from the service locator
 * and copies them into the report types. Each method wraps its whole body in one try: if any step
 * throws, the method returns a fixed default of zeros, empty strings, nulls or false instead of a
 * partial result. Cancellation is the one exception rethrown, so a coroutine cancelled mid-fetch
 * still stops.
 */
package pellevan.saypromo.core

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import java.util.concurrent.CancellationException

internal class DeviceInfoWrapper(private val services: ServiceLocator) : AppGraph by services {
  suspend fun fetchStorageInfo(): StorageInfo2 =
    try {
      val storage = services.getStorageInfoSource().fetchStorageInfo()
      StorageInfo2(storage.mainFree, storage.mainTotal, storage.sdFree, storage.sdTotal)
    } catch (t: Throwable) {
      // On the JVM the coroutine CancellationException is this class, so rethrowing it keeps
      // cancellation working; swallowing it would let a cancelled caller carry on with default
      // data.
      if (t is CancellationException) throw t
      StorageInfo2(0, 0, 0, 0)
    }

  fun getStorageInfo(): StorageResult =
    try {
      val mem = services.getMemoryInfo().memorySnapshot()
      // jvmMax is filled from the snapshot's threshold field.
      StorageResult(
        jvmFree = mem.free,
        jvmTotal = mem.total,
        jvmMax = mem.threshold,
        trimMemoryLevel = mem.trimMemoryLevel,
        lowMemory = mem.lowMemory,
      )
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      // The default leaves trimMemoryLevel null rather than 0, so no trim level is reported when
      // the snapshot fails.
      StorageResult(0, 0, 0, null, false)
    }

  /**
   * The display collector's reading; any failure gives the empty reading (unknown brightness,
   * corners and rotation, zero sizes, no insets).
   */
  fun getDisplayInfo(): DisplaySample =
    try {
      services.displayInfoProvider.screenInfo
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      DisplaySample(
        -1, CornerRadii2(-1, -1, -1, -1), 0f, null, 0, 0f, 0, 0, false, false, null,
        DisplayRotation.Unknown, 0.0, null, 0, 0,
      )
    }

  suspend fun fetchAppInfo(): AppInfo =
    try {
      // These four loads run one after another; a failure in any of them, even the last, discards
      // the others and yields the all-default AppInfo.
      val googleAdvertisingId = services.getCacheStore().loadInfo()
      val clueFlags = services.getHookDetector().load()
      val storeInfo = services.deviceInfo.storeInfo
      val embeddedAgsl = services.getDownloadQueue().fetchDownloadInfo()
      // Both embedded flags only test for non-null: hasEmbeddedAgsl on the url and
      // hasEmbeddedAgslSha256 on the path, whatever their content.
      AppInfo(
        limitAdTracking = googleAdvertisingId.isLimited,
        vpn = services.getNetworkInfoProvider().isVpn,
        physicalKeyboard = services.deviceInfo.hasHardwareKeyboard,
        hasEmbeddedAgsl = embeddedAgsl.url != null,
        embeddedAgslUrl = StringUtils.normalizeOrNull(embeddedAgsl.url),
        googleAdvertisingId = StringUtils.normalizeOrNull(googleAdvertisingId.id),
        debug = services.deviceInfo.isDebuggable,
        buildType = services.deviceInfo.buildType,
        hasEmbeddedAgslSha256 = embeddedAgsl.path != null,
        hasFrida = clueFlags.isFridaDetected,
        hasXposed = clueFlags.isXposedDetected,
        zygoteInitCounter = clueFlags.zygoteInitFrames,
        storeDisabled = storeInfo.isDisabled,
        storeVersionName = storeInfo.version,
        storeVersionCode = storeInfo.versionCode,
        stayOn = services.deviceInfo.isStayAwakeWhilePlugged,
      )
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      // The default uses null for storeDisabled, so an unread store state differs from false.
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

  suspend fun fetchBuildInfo(): Processor =
    try {
      val cpu = services.getCpuInfoSource().loadCpuInfo()
      Processor(
        cores = cpu.cores,
        frequencyMax = cpu.frequencyMax,
        frequencyMin = cpu.frequencyMin,
        name = cpu.name,
        vendor = cpu.vendor,
      )
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      // A failed CPU load reports zero cores and zero frequencies.
      Processor(0, 0L, 0L, "", "")
    }

  /**
   * Which motion sensors the device has, its identity strings and two readings from
   * [SensorHub]; empty values if anything fails.
   */
  fun getSensorInfo(): Hardware {
    return try {
      val hub = services.sensorHub
      // The first reading starts the sensor updates; until an event arrives the readings are null.
      hub.registerSensors()
      // The service is cast with as?, so if it isn't a SensorManager each has-sensor flag below is
      // false rather than the call throwing.
      val sm =
        hub.contextSource.getContext().getSystemService(Context.SENSOR_SERVICE)
          as? SensorManager
      val hasGyroscope = sm?.let { SensorHub.getSensorOrNull(it, Sensor.TYPE_GYROSCOPE) } != null
      val hasAccelerometer =
        sm?.let { SensorHub.getSensorOrNull(it, Sensor.TYPE_ACCELEROMETER) } != null
      val hasMagnetometer =
        sm?.let { SensorHub.getSensorOrNull(it, Sensor.TYPE_MAGNETIC_FIELD) } != null
      Hardware(
        make = services.deviceInfo.manufacturer,
        model = services.deviceInfo.model,
        hasGyroscope = hasGyroscope,
        hasAccelerometer = hasAccelerometer,
        hasMagnetometer = hasMagnetometer,
        hwv = services.deviceInfo.device,
        motion = hub.gyroMagnitudeFlow.value,
        tiltAngle = hub.tiltAngleFlow.value,
      )
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      // This fallback reports all three sensors absent even when only a later step, such as
      // reading deviceInfo, failed.
      Hardware(
        make = "",
        model = "",
        hasGyroscope = false,
        hasAccelerometer = false,
        hasMagnetometer = false,
        hwv = "",
        motion = null,
        tiltAngle = null,
      )
    }
  }
}
