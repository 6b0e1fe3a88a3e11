/*
 * Builds one SessionInfo snapshot of app, device, advertising identifiers, privacy consent values
 * and network speed samples, then posts it as JSON. collect first starts three loads at once in
 * the delegate's background scope and waits for all of them. It then reads consent values from the
 * privacy prefs, package and device fields, and network stats on the I/O dispatcher. It reads
 * speed samples while holding the tracker's lock. sendSessionReport wraps collect(null) and the
 * post so that only cancellation escapes.
 */
package pellevan.saypromo.core

import android.os.SystemClock
import com.google.gson.Gson
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl

class SessionInfoCollector(
    source: DefaultSessionInfoSource,
) : SessionInfoSource by source {

    /**
     * This is the same object the interface is delegated to, and collect reads every source
     * through it explicitly.
     */
    val delegate: SessionInfoSource = source

    suspend fun collect(requestId: String?): SessionInfo {
        // Elapsed realtime does not move when the wall clock is changed, and latencyMs is measured
        // from this point, so it covers the awaits and the I/O below.
        val startedAt = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)

        // All three loads start before any await, so they run concurrently and collect waits about
        // as long as the slowest one. An exception from one of them is rethrown at its await and
        // leaves collect.
        val adData = delegate.backgroundScope.async {
            with(delegate) { loadAppSetId() }
        }
        val adInfo = delegate.backgroundScope.async {
            with(delegate) { loadAdvertisingInfo() }
        }
        val userAgent = delegate.backgroundScope.async {
            with(delegate) { loadUserAgent() }
        }

        // A result that is not an AppSetId becomes null, which leaves advIsTracking and
        // advTrackingArr null.
        val adDataResult = adData.await() as? AppSetId
        val adInfoResult = adInfo.await()
        val userAgentResult = userAgent.await()

        // Tracking counts as limited if either the cached or the freshly loaded advertising info
        // says so; if both are null it is false.
        val limitTracking =
            delegate.cachedAdvertisingInfo?.isLimited == true ||
            adInfoResult?.isLimited == true

        val tracking = delegate.sessionTimer.readReport()

        val privacy = delegate.privacy
        // A failed read of all prefs gives null instead of aborting collect, and parseGppMap and
        // readGppFlag then receive that null.
        val prefsMap = runCatching { privacy.prefs.value.all }.getOrNull()
        val usp = privacy.readString("IABUSPrivacy_String")
        val gppStr = privacy.readString("IABGPP_HDR_GppString")
        val gppSid = privacy.readString("IABGPP_GppSID")
        val gppIds = privacy.parseGppMap(prefsMap)
        val gppV1Applies = privacy.readGppFlag(prefsMap)
        val tcf = privacy.readString("IABTCF_TCString")
        val gdpr = run {
            // Falls back to a long-typed value when reading an int fails
            val v = runCatching { privacy.prefs.value.getInt("IABTCF_gdprApplies", -1) }
                .getOrNull()
                ?: runCatching { privacy.prefs.value.getLong("IABTCF_gdprApplies", -1L).toInt() }
                    .getOrNull()
            // Only 0 or 1 is kept; the default -1 or any other stored value becomes null, so a
            // stored 2 gives gdpr null.
            v?.takeIf { it == 0 || it == 1 }
        }

        val privData = ConsentInfo(
            usp = usp,
            gpp = gppStr,
            gppSid = gppSid,
            gppIds = gppIds,
            gppV1Applies = gppV1Applies,
            tcf = tcf,
            gdpr = gdpr,
        )

        // The SDK is started without an app key, so the project stays empty.
        val project = ""
        val package_ = delegate.packageContext.packageName
        val version = delegate.packageContext.versionInfo.versionName
        // A missing installer store is sent as an empty string rather than null.
        val storeId = delegate.readInstallerStore() ?: ""
        val system = delegate.deviceInfo.platform
        val device = delegate.hashedIdProvider.getHashedId()
        val user = delegate.installIdProvider.getInstallId()
        val osv = delegate.deviceInfo.osVersion
        // readNetworkStats runs on the I/O dispatcher, and collect suspends until it returns.
        val deviceStats = withContext(delegate.dispatchers.ioDispatcher.value) {
            with(delegate) { readNetworkStats() }
        }
        val locale = delegate.deviceInfo.localeName
        val architecture = (delegate.openRtb as DeviceInfoProvider).resolveAbi()
        val uaInfo = (delegate.openRtb as DeviceInfoProvider).getStructuredUserAgent()

        // The same limitTracking value fills both tracking fields.
        val consentWrapper = SessionRecord(
            tracking = limitTracking,
            tracking2 = limitTracking,
            gdpr = privData.gdpr,
            tcf = privData.tcf,
            usp = privData.usp,
            gpp = privData.gpp,
            gppSid = privData.gppSid,
            gppIds = privData.gppIds,
            gppV1Applies = privData.gppV1Applies,
        )

        val tracker = delegate.speedTracker as NetworkSpeedTracker
        // Reading under the tracker's monitor gives one consistent view for the newest sample, the
        // chosen source and the timestamp list, as long as writers lock the same object.
        val speedTests = synchronized(tracker) {
            val latest = tracker.samples.lastOrNull()
            if (latest != null) {
                // Details come from the newest sample that carries call timings, else from the newest one
                val source = tracker.samples.lastOrNull { it.result != null } ?: latest
                // A result that is not CallTimings leaves all timing fields null.
                val summary = source.result as? CallTimings
                val net = SpeedNetInfo(
                    url = source.rawUrl,
                    bytes = source.bytes,
                    durationMs = source.durationMs,
                    throughput = source.kbps,
                    dnsMs = summary?.dnsMs,
                    connectMs = summary?.connectMs,
                    tlsMs = summary?.tlsMs,
                    totalMs = summary?.totalMs,
                    reusedConnection = summary?.reusedConnection,
                )
                // checkedAt always comes from the newest sample, even when details come from an
                // older one. For example, a timed sample at 100 and an untimed one at 200 give
                // checkedAt 200, details from 100 and entries [100, 200].
                SpeedReport(
                    checkedAt = latest.timestampMs,
                    entries = tracker.samples.map { it.timestampMs },
                    details = net,
                )
            } else {
                // With no samples at all, speedTests is null.
                null
            }
        }

        val netInfo = delegate.deviceInfo.deviceName
        val advIsTracking = adDataResult?.scope?.toString()
        val advTrackingArr = adDataResult?.id
        val advertising_id = adInfoResult?.id
        // This is the JVM's http.agent property after normalizing, and it may be null.
        val useragentDefHTTP = StringUtils.normalizeOrNull(System.getProperty("http.agent"))

        val elapsed = (
            SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS) - startedAt
            ).inWholeMilliseconds

        // A null requestId becomes an empty retailClickId, and sendSessionReport always passes
        // null.
        return SessionInfo(
            project = project,
            retailClickId = requestId ?: "",
            imprid = 30,
            pkg = package_,
            ver = version,
            store = storeId,
            system = system,
            userAgent = userAgentResult,
            device = device,
            user = user,
            osv = osv,
            sdkv = "2026.1201.0-rc.1",
            buildv = 2026120101,
            device_id = deviceStats,
            locale = locale,
            architecture = architecture,
            uaInfo = uaInfo,
            tracking = consentWrapper,
            tracking2 = tracking,
            speedTests = speedTests,
            netInfo = netInfo,
            advIsTracking = advIsTracking,
            advTrackingArr = advTrackingArr,
            advertising_id = advertising_id,
            useragentDefHTTP = useragentDefHTTP,
            extra = null,
            latencyMs = elapsed,
        )
    }

    /** Collects this start's session info and posts it as JSON; a failure only loses the report. */
    suspend fun sendSessionReport() {
        try {
            val info = collect(null)
            // Gson serializes SessionInfo using its field names.
            delegate.httpClient.postJson(REPORT_URL, Gson().toJson(info))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; every other Throwable, errors
            // included, is swallowed.
            throw e
        } catch (ignored: Throwable) {
            // Reporting failures are ignored, like the sdk_init event's.
        }
    }

    private companion object {
        /**
         * The URL is built once, when the companion is initialized, as https with the path
         * segments ad and session.
         */
        val REPORT_URL = HttpUrl.Builder().scheme("https").host("api.adservice.example").addPathSegment("ad").addPathSegment("session").build()
    }
}
