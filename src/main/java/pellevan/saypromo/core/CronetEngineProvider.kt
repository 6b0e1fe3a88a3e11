/*
 * Lazily builds one Cronet engine with QUIC enabled and the HTTP cache off, or returns null. If
 * needed, it first installs the provider through Play services. It then picks the first enabled
 * provider not named by the excluded string and adds QUIC hints and a metrics listener. Any
 * failure yields null, and lazy keeps that null for later reads.
 */
package pellevan.saypromo.core

import com.google.android.gms.net.CronetProviderInstaller
import com.google.android.gms.tasks.Tasks
import org.chromium.net.CronetEngine
import org.chromium.net.CronetProvider

internal class CronetEngineProvider(container: AppComponents) : ServiceContainer by container {
    val engine: CronetEngine? by lazy {
        createCronetEngine()
    }

    private fun createCronetEngine(): CronetEngine? {
        val executor = getExecutor()
        // Locking on the executor makes the install check and wait run one at a time with any
        // other code that locks on the same object.
        val provider = synchronized(executor) {
            val isInstalled = kotlin.runCatching { CronetProviderInstaller.isInstalled() }.getOrDefault(false)
            if (!isInstalled) {
                val task = kotlin.runCatching { CronetProviderInstaller.installProvider(executor.context) }.getOrNull()
                if (task == null) {
                    return@synchronized null
                }
                try {
                    // Blocks this thread until the install finishes; on the main thread
                    // Tasks.await throws, so the catch returns null.
                    Tasks.await(task)
                } catch (e: Throwable) {
                    return@synchronized null
                }
            }
            val providers = runCatching { CronetProvider.getAllProviders(executor.context) }.getOrNull()
            providers?.firstOrNull { it.isEnabled && it.name != "Fallback-Cronet-Provider" }
        }

        provider ?: return null

        val engine = try {
            val built: CronetEngine? = provider.createBuilder()
                .apply {
                    addQuicHint("api.adnetwork.example", 443, 443)
                    addQuicHint("cdn.adnetwork.example", 443, 443)
                    addQuicHint("edge.adnetwork.example", 443, 443)
                }
                .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISABLED, 0)
                .enableQuic(true)
                .build()
            built?.addRequestFinishedListener(RequestMetricsListener(getNetworkSettings()))
            built
        } catch (e: Throwable) {
            null
        }

        return engine
    }
}
