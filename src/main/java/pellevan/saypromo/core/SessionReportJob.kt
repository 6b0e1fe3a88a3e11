/*
 * Builds an SDK initialization report and sends it through the reporter, running as a suspend
 * function that takes a coroutine scope. It gathers the advertising id, install id, current
 * session id and a formatted client timestamp from reporter.delegate, packs them with fixed
 * version fields into a JSON object and hands that to sendSdkInitEvent; any failure other than
 * cancellation is swallowed.
 */
package pellevan.saypromo.core

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

internal class SessionReportJob(private val reporter: SdkInitEventReporter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val cacheStore = reporter.delegate.cacheStore
            val cachedAdvertisingId = cacheStore.advertisingId
            // A cached advertising id is used as is; only when none is cached is the cache store
            // asked for one.
            val idfa = if (cachedAdvertisingId != null) {
                cachedAdvertisingId.id
            } else {
                cacheStore.getAdvertisingId()
            }
            val installId = reporter.delegate.installIdProvider.getInstallId()
            val sessionReport = reporter.delegate.sessionTimer.readReport()
            val json =
                JsonObject().apply {
                    addProperty("bundle", reporter.delegate.packageContext.packageName)
                    addProperty("idfa", idfa)
                    addProperty("device_id", reporter.delegate.hashedIdProvider.hashedId)
                    addProperty("install_id", installId)
                    addProperty("version", "2026.1201.0-rc.1")
                    addProperty("sdk_version", 2026120101)
                    addProperty("session_id", sessionReport.first.id)
                    addProperty("client_time", reporter.delegate.timeFormatter.formatTime(System.currentTimeMillis()))
                }
            reporter.sendSdkInitEvent(json)
        } catch (e: CancellationException) {
            throw e
        } catch (ignored: Throwable) {
            // Reporting failures are ignored.
        }
    }
}
