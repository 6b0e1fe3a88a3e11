package pellevan.saypromo.core

/**
 * The app and device snapshot that TelemetryEncoder writes as the AppInfo3 token. The nullable
 * fields are optional: a null one is left unset in the message. Where a part is a collector's own
 * record (RamInfo, Connection, Hardware, BatteryStatus, ProcessorInfo3, GpuInfo,
 * StructuredUserAgent, Triplet), the collector's value goes in as it is.
 */
internal data class TelemetryData(
    @JvmField val appKey: String,
    @JvmField val placeId: String,
    @JvmField val bundle: String,
    @JvmField val version: Long,
    @JvmField val appVersion: String,
    @JvmField val firstAppVersion: String,
    @JvmField val os: String,
    @JvmField val idfa: String,
    @JvmField val idfv: String,
    @JvmField val installId: String,
    @JvmField val deviceOs: String,
    @JvmField val sdkVersion: Long,
    @JvmField val sdkVersionName: String,
    @JvmField val adInfo: DeviceData,
    @JvmField val locale: String,
    @JvmField val userAgent: String,
    @JvmField val userAgentStructured: StructuredUserAgent,
    @JvmField val privacy: PrivacyData,
    @JvmField val deviceName: String,
    @JvmField val userAgentSystem: String,
    @JvmField val buildDurationMs: Long,
    @JvmField val triplet: Triplet?,
    @JvmField val throughput: ThroughputData?,
    @JvmField val appSetId: String?,
    @JvmField val appSetIdScope: AppSetIdScope?,
    @JvmField val oaid: String?,
    @JvmField val testCreative: String?,
)

/** The device section: one part per collector. */
internal data class DeviceData(
    @JvmField val model: DeviceModelData,
    @JvmField val memory: RamInfo,
    @JvmField val storage: StorageData,
    @JvmField val screen: ScreenData,
    @JvmField val battery: BatteryStatus,
    @JvmField val connection: Connection,
    @JvmField val deviceType: ScreenType,
    @JvmField val audio: AudioData,
    @JvmField val hardware: Hardware,
    @JvmField val integrity: IntegrityData,
    @JvmField val time: TimeData,
    @JvmField val locale: LocaleData,
    @JvmField val permissions: PermissionsData,
)

/** The device model; serial is null when it cannot be read. */
internal data class DeviceModelData(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val vendor: String,
    @JvmField val type: String,
    @JvmField val cpu: ProcessorInfo3,
    @JvmField val memoryMb: Long,
    @JvmField val widthPx: Int,
    @JvmField val heightPx: Int,
    @JvmField val density: Float,
    @JvmField val gpu: GpuInfo,
    @JvmField val region: String,
    @JvmField val language: String,
    @JvmField val timezone: String,
    @JvmField val batteryPct: Int,
    @JvmField val chargeState: String,
    @JvmField val refreshRate: Float,
    @JvmField val serial: String?,
)

/** Storage sizes in bytes. */
data class StorageData(
    @JvmField val totalBytes: Long,
    @JvmField val freeBytes: Long,
    @JvmField val cacheBytes: Long,
    @JvmField val appBytes: Long,
)

/** The screen; each insets block is null until the display reported it. */
data class ScreenData(
    @JvmField val widthPx: Int,
    @JvmField val heightPx: Int,
    @JvmField val densityDpi: Int,
    @JvmField val rotation: Int,
    @JvmField val diagonalInches: Double,
    @JvmField val orientation: DisplayRotation,
    @JvmField val safeTop: Int,
    @JvmField val safeBottom: Int,
    @JvmField val safeLeft: Int,
    @JvmField val safeRight: Int,
    @JvmField val pixelScale: Float,
    @JvmField val cornerRadii: CornerRadii,
    @JvmField val densityScale: Float,
    @JvmField val refreshHz: Float,
    @JvmField val safeInsets: InsetsBox?,
    @JvmField val systemInsets: InsetsBox?,
    @JvmField val cutoutInsets: InsetsBox?,
)

/**
 * The audio state: music volume as a fraction, the output device names, whether the built-in
 * speaker plays, the ringer mode code (RingerMode.code) and whether music is playing.
 */
data class AudioData(
    @JvmField val volume: Float,
    @JvmField val outputs: String,
    @JvmField val speakerActive: Boolean,
    @JvmField val muteSwitch: Long,
    @JvmField val musicActive: Boolean,
)

/**
 * The root, emulator and tamper checks and the Play Store's state. The reasons, psDisabled and
 * vpn are null when unknown.
 */
data class IntegrityData(
    @JvmField val root: Boolean,
    @JvmField val rootReason: String?,
    @JvmField val emulator: Boolean,
    @JvmField val emulatorReason: String?,
    @JvmField val debug: Boolean,
    @JvmField val osBuildType: String,
    @JvmField val osTestKeys: Boolean,
    @JvmField val frida: Boolean,
    @JvmField val xposed: Boolean,
    @JvmField val ziCount: Long,
    @JvmField val psDisabled: Boolean?,
    @JvmField val psVersion: String,
    @JvmField val psVersionCode: Long,
    @JvmField val stayOnWhilePluggedIn: Boolean,
    @JvmField val pc: Boolean,
    @JvmField val vpn: Boolean?,
)

/** The device clock; time is the formatted wall-clock time. */
data class TimeData(
    @JvmField val uptime: Long,
    @JvmField val bootTimeMs: Long,
    @JvmField val elapsedRealtimeMs: Long,
    @JvmField val utcOffsetMinutes: Long,
    @JvmField val time: String,
    @JvmField val timeZone: String,
)

data class LocaleData(
    @JvmField val language: String,
    @JvmField val country: String,
    @JvmField val script: String,
    @JvmField val rightToLeft: Boolean,
    @JvmField val uses24HourFormat: Boolean,
)

/** The permissions the app holds. */
data class PermissionsData(
    @JvmField val granted: List<String>,
)

/** The privacy section; everything after region and consentSource is optional. */
data class PrivacyData(
    @JvmField val region: String,
    @JvmField val consentSource: String,
    @JvmField val consentVersion: Int?,
    @JvmField val policyUrl: String?,
    @JvmField val policyHash: String?,
    @JvmField val tcString: String?,
    @JvmField val uspString: String?,
    @JvmField val extras: Map<String, String>?,
    @JvmField val optedOut: Boolean?,
)

/** The measured download throughput: one value per sample, and the last request's details. */
data class ThroughputData(
    @JvmField val samples: List<Long>,
    @JvmField val throughputKbps: Long,
    @JvmField val lastRequest: ConnectionMetricsData,
)

/** One request's timings; a phase that did not run (or is unknown) is null. */
data class ConnectionMetricsData(
    @JvmField val timestampMs: Long,
    @JvmField val url: String,
    @JvmField val totalMs: Long,
    @JvmField val responseBytes: Long,
    @JvmField val throughputKbps: Long,
    @JvmField val dnsMs: Long?,
    @JvmField val connectMs: Long?,
    @JvmField val tlsMs: Long?,
    @JvmField val ttfbMs: Long?,
    @JvmField val reusedConnection: Boolean?,
)
