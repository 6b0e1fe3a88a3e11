/*
 * Builds the SDK's token: generateToken makes a TokenSnapshot, whose collect reads each collector
 * once and returns a TelemetryData, and TelemetryEncoder turns that into the message that reaches
 * the callback as base64. The collectors come from two places: the SessionInfoSource passed in,
 * and the ServiceLocator and context reached through the SdkHub. Several collectors are cast to
 * their concrete classes, so a different implementation throws inside collect and the callback
 * gets an error. collect suspends while it loads the app set id, user agent, storage, CPU and
 * integrity data.
 */
package pellevan.saypromo.core

import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.Display
import android.view.View
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CancellationException
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.SayPromoTokenCallback

/**
 * generateToken: gathers the app and device snapshot for the place, writes it with
 * TelemetryEncoder and hands the message to the callback as base64 text. A failure reaches the
 * callback as an error (a SayPromoThrowable as it is, any other as Parse).
 */
internal suspend fun SessionInfoCollector.generateToken(placeId: String?, callback: SayPromoTokenCallback) {
    // Cancellation is rethrown without calling the callback; any other throwable, a failed cast in
    // collect included, becomes onError, and onSuccess runs only once the token is built.
    val token = try {
        val snapshot = TokenSnapshot(delegate, (delegate.openRtb as DeviceInfoProvider).hub).collect(placeId)
        TelemetryEncoder.encode(snapshot).readByteString().base64()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        callback.onError(e as? SayPromoThrowable ?: SayPromoThrowable.Parse("Failed to build the token: ${e.format()}", e))
        return
    }
    callback.onSuccess(token)
}

/** Reads every collector once and puts their values into a TelemetryData. */
internal class TokenSnapshot(private val source: SessionInfoSource, private val hub: SdkHub) {
    /**
     * Read through the hub on each access rather than stored, so these are whatever the hub holds
     * at that moment.
     */
    private val locator get() = hub.locator
    private val context get() = hub.context

    suspend fun collect(placeId: String?): TelemetryData {
        // elapsedRealtime is monotonic, so buildDurationMs is not thrown off by a wall-clock
        // change during collection.
        val started = SystemClock.elapsedRealtime()
        val device = source.deviceInfo
        val wrapper = locator.deviceInfoWrapper.value as DeviceInfoWrapper
        val app = wrapper.fetchAppInfo()
        val display = wrapper.getDisplayInfo()
        // One clock snapshot feeds the timezone id, boot time, UTC offset and formatted time, so
        // those fields agree with each other.
        val clock = (locator.getClock() as ClockImpl).snapshot()
        val locale = Locale.getDefault()
        val battery = locator.getBatteryInfoSource().batteryStatus
        val memory = locator.getMemoryInfo().memorySnapshot()
        // Any other result of the lookup, such as a failure value, becomes null and leaves
        // appSetId and appSetIdScope unset.
        val appSet = source.loadAppSetId() as? AppSetId

        // memoryMb uses integer division, so 3,221,225,472 bytes gives 3072 and any remainder is
        // dropped. The serial is null when getSerial throws (for example without the permission),
        // is blank, or equals Build.UNKNOWN. The storage sizes add the cache directory's total
        // file size and the APK's length, each 0 when it cannot be read.
        val bundle = DeviceData(
            model = DeviceModelData(
                id = device.device,
                name = device.model,
                vendor = device.manufacturer,
                type = device.deviceType.name.lowercase(Locale.US),
                cpu = locator.getCpuInfoSource().loadCpuInfo(),
                memoryMb = memory.total / BYTES_PER_MB,
                widthPx = display.widthPixels,
                heightPx = display.heightPixels,
                density = display.density,
                gpu = GpuInfo(device.glEsVersion),
                region = locale.country,
                language = locale.language,
                timezone = clock.timeZoneId,
                batteryPct = battery.level,
                chargeState = battery.status,
                refreshRate = refreshRate(),
                serial = StringUtils.normalizeOrNull(runCatching { Build.getSerial() }.getOrNull())?.takeIf { it != Build.UNKNOWN },
            ),
            memory = memory,
            storage = wrapper.fetchStorageInfo().let { storage ->
                StorageData(storage.mainTotal, storage.mainFree, sizeOf(context.cacheDir), runCatching { File(context.applicationInfo.sourceDir).length() }.getOrDefault(0L))
            },
            screen = screen(display),
            battery = battery,
            connection = (locator.getNetworkInfoProvider() as NetworkInfo).connection,
            deviceType = device.screenType,
            audio = locator.getAudioInfoSource().let { audio ->
                val route = audio.getOutputRoute()
                // The output names and the loudspeaker flag come from one route read, so they
                // describe the same route; the ringer mode goes in as its numeric code widened to
                // Long.
                AudioData(audio.getVolumeFraction(), route.names, route.hasLoudspeaker, audio.getRingerMode().code.toLong(), audio.isMusicActive())
            },
            hardware = wrapper.getSensorInfo(),
            integrity = integrity(app),
            time = TimeData(
                uptime = SystemClock.uptimeMillis(),
                bootTimeMs = clock.time.inWholeMilliseconds - SystemClock.elapsedRealtime(),
                elapsedRealtimeMs = SystemClock.elapsedRealtime(),
                utcOffsetMinutes = clock.timeZoneOffset.inWholeMinutes,
                time = locator.getTimeFormatter().formatTime(clock.time.inWholeMilliseconds),
                timeZone = clock.timeZoneId,
            ),
            locale = LocaleData(
                locale.language,
                locale.country,
                locale.script,
                TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL,
                DateFormat.is24HourFormat(context),
            ),
            permissions = PermissionsData(grantedPermissions()),
        )
        val ua = (source.openRtb as DeviceInfoProvider).getStructuredUserAgent()
        // Arguments are evaluated in order, so buildDurationMs covers everything up to and
        // including the user agent load and privacy, but not readReport or throughput. A missing
        // placeId, first app version or user agent becomes an empty string, and a missing
        // advertising id becomes ZERO_ID.
        return TelemetryData(
            // The SDK is started without an app key, as in the session report.
            appKey = "",
            placeId = placeId ?: "",
            bundle = source.packageContext.packageName,
            version = API_VERSION,
            appVersion = source.packageContext.versionInfo.versionName,
            firstAppVersion = hub.preferencesStore.prefs.value.getString("first_app_version", null) ?: "",
            os = device.platform,
            idfa = app.googleAdvertisingId ?: ZERO_ID,
            idfv = source.hashedIdProvider.getHashedId(),
            installId = source.installIdProvider.getInstallId(),
            deviceOs = device.osVersion,
            sdkVersion = SDK_VERSION,
            sdkVersionName = SDK_VERSION_NAME,
            adInfo = bundle,
            locale = device.localeName,
            userAgent = source.loadUserAgent() ?: "",
            userAgentStructured = ua,
            privacy = privacy(),
            deviceName = device.deviceName,
            userAgentSystem = System.getProperty("http.agent") ?: "",
            buildDurationMs = SystemClock.elapsedRealtime() - started,
            triplet = source.sessionTimer.readReport(),
            throughput = throughput(),
            appSetId = appSet?.id,
            appSetIdScope = appSet?.scope,
            oaid = null,
            testCreative = null,
        )
    }

    /**
     * The screen from the display collector. The safe insets are the largest of the status bar,
     * navigation bar and cutout insets on each edge, null while none of them is known.
     */
    private fun screen(display: DisplaySample): ScreenData {
        // Only the inset boxes the display has reported take part; with none known, safe stays
        // null and the four safe edges fall back to 0.
        val known = listOfNotNull(display.statusBars, display.navigationBars, display.cutout)
        // Each of the four values is the largest that any known box has on that side; a status bar
        // bottom of 0 and a navigation bar bottom of 48 give a bottom maximum of 48.
        val safe = known.takeIf { it.isNotEmpty() }?.let { boxes ->
            InsetsBox(boxes.maxOf { it.bottom }, boxes.maxOf { it.left }, boxes.maxOf { it.right }, boxes.maxOf { it.top })
        }
        val corners = display.corners
        // rotation turns the Display rotation index into degrees, so index 3 gives 270, and it is
        // 0 when the default display cannot be read. densityScale multiplies density by font
        // scale, so 2.75 and 1.15 give about 3.16.
        return ScreenData(
            widthPx = display.widthPixels,
            heightPx = display.heightPixels,
            densityDpi = display.densityDpi,
            rotation = defaultDisplay()?.rotation?.let { it * 90 } ?: 0,
            diagonalInches = display.diagonalInches,
            orientation = display.displayRotation,
            safeTop = safe?.top ?: 0,
            safeBottom = safe?.bottom ?: 0,
            safeLeft = safe?.left ?: 0,
            safeRight = safe?.right ?: 0,
            pixelScale = display.density,
            cornerRadii = CornerRadii(corners.topLeft, corners.topRight, corners.bottomLeft, corners.bottomRight),
            densityScale = display.density * display.fontScale,
            refreshHz = refreshRate(),
            safeInsets = safe,
            systemInsets = display.statusBars,
            cutoutInsets = display.cutout,
        )
    }

    private suspend fun integrity(app: AppInfo): IntegrityData {
        // Both detector loads suspend; the emulator detector is cast to EmulatorDetector, so any
        // other implementation makes collect fail.
        val hooks = locator.getHookDetector().load()
        val emulator = (locator.getEmulatorDetector() as EmulatorDetector).loadInfo()
        // Paths are checked in SU_PATHS order and a path that cannot be checked counts as absent;
        // the first one found sets root and gives a reason such as su:/system/xbin/su.
        val su = SU_PATHS.firstOrNull { runCatching { File(it).exists() }.getOrDefault(false) }
        return IntegrityData(
            root = su != null,
            rootReason = su?.let { "su:$it" },
            emulator = emulator.isFlagged,
            emulatorReason = emulator.signature,
            debug = app.debug,
            osBuildType = app.buildType,
            osTestKeys = Build.TAGS?.contains("test-keys") == true,
            frida = hooks.isFridaDetected,
            xposed = hooks.isXposedDetected,
            ziCount = hooks.zygoteInitFrames.toLong(),
            psDisabled = app.storeDisabled,
            psVersion = app.storeVersionName,
            psVersionCode = app.storeVersionCode,
            stayOnWhilePluggedIn = app.stayOn,
            pc = context.packageManager.hasSystemFeature(PackageManager.FEATURE_PC),
            vpn = app.vpn,
        )
    }

    /**
     * The consent that the app's consent platform stored under the IAB keys: the region is "gdpr"
     * when IABTCF_gdprApplies is 1, else "us" when a US privacy string is stored, else ""; the
     * source is the CMP's id; the GPP string and sections go into the extras.
     */
    private fun privacy(): PrivacyData {
        val prefs = source.privacy
        // If reading the whole map fails, all is null, so the region can only come from the US
        // string, consentSource is empty and consentVersion is null.
        val all = runCatching { prefs.prefs.value.all }.getOrNull()
        val tcString = prefs.readString("IABTCF_TCString")
        val usp = prefs.readString("IABUSPrivacy_String")
        val extras = buildMap {
            prefs.readString("IABGPP_HDR_GppString")?.let { put("gpp", it) }
            prefs.readString("IABGPP_GppSID")?.let { put("gpp_sid", it) }
            // Each parsed GPP section adds an entry named gpp_ plus its id, so section 7 becomes
            // gpp_7; with no GPP data at all, extras ends up null.
            prefs.parseGppMap(all)?.forEach { (id, text) -> put("gpp_$id", text) }
        }
        return PrivacyData(
            region = when {
                (all?.get("IABTCF_gdprApplies") as? Number)?.toInt() == 1 -> "gdpr"
                // Reached only when gdprApplies is not stored as the number 1 (a string value or a
                // missing key falls through), so GDPR takes precedence over a stored US string.
                usp != null -> "us"
                else -> ""
            },
            consentSource = (all?.get("IABTCF_CmpSdkID") as? Number)?.toString() ?: "",
            consentVersion = (all?.get("IABTCF_PolicyVersion") as? Number)?.toInt(),
            policyUrl = null,
            policyHash = null,
            tcString = tcString,
            uspString = usp,
            extras = extras.takeIf { it.isNotEmpty() },
            optedOut = null,
        )
    }

    /** The download speeds measured so far (newest last) and the newest request's timings. */
    private fun throughput(): ThroughputData? {
        val tracker = source.speedTracker as NetworkSpeedTracker
        // The newest sample and the sample list are both read while the tracker's monitor is held,
        // so they come from under one lock.
        return synchronized(tracker) {
            // With no sample yet, the whole throughput part is null and is left unset in the
            // message.
            val latest = tracker.samples.lastOrNull() ?: return null
            // Phase timings exist only when the sample's result is CallTimings; otherwise totalMs
            // falls back to the sample's own duration and the phase fields stay null.
            val timings = latest.result as? CallTimings
            ThroughputData(
                samples = tracker.samples.map { it.kbps },
                throughputKbps = latest.kbps,
                lastRequest = ConnectionMetricsData(
                    timestampMs = latest.timestampMs,
                    url = latest.rawUrl,
                    totalMs = timings?.totalMs ?: latest.durationMs,
                    responseBytes = latest.bytes,
                    throughputKbps = latest.kbps,
                    dnsMs = timings?.dnsMs,
                    connectMs = timings?.connectMs,
                    tlsMs = timings?.tlsMs,
                    ttfbMs = null,
                    reusedConnection = timings?.reusedConnection,
                ),
            )
        }
    }

    private fun grantedPermissions(): List<String> =
        runCatching {
            // Keeps only requested permissions that checkSelfPermission reports as granted; a
            // failed lookup or a null permission array gives an empty list.
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            info.requestedPermissions.orEmpty().filter {
                context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
            }
        }.getOrDefault(emptyList())

    /**
     * Null when the DisplayManager or the default display is unavailable or the lookup throws; the
     * refresh rate and the rotation then report 0.
     */
    private fun defaultDisplay() =
        runCatching { context.getSystemService(DisplayManager::class.java)?.getDisplay(Display.DEFAULT_DISPLAY) }.getOrNull()

    private fun refreshRate(): Float = defaultDisplay()?.refreshRate ?: 0f

    /**
     * Sums the sizes of all files under the directory; a null directory, or an error anywhere in
     * the walk, gives 0 rather than a partial sum.
     */
    private fun sizeOf(dir: File?): Long =
        runCatching { dir?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L }.getOrDefault(0L)

    private companion object {
        const val API_VERSION = 30L
        const val SDK_VERSION = 2026120101L
        const val SDK_VERSION_NAME = "2026.1201.0-rc.1"
        const val ZERO_ID = "00000000-0000-0000-0000-000000000000"
        // 1024 × 1024, so memoryMb counts mebibytes.
        const val BYTES_PER_MB = 1024L * 1024L
        val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sbin/su", "/vendor/bin/su")
    }
}
