package pellevan.saypromo.core

import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class HookDetector(private val source: ServiceLocator) : DispatchersSource, Marker3 {
    private val secondaryMutex = Mutex()
    private val mutex = Mutex()
    private var cached: LiteStatus? = null

    private companion object {
        /**
         * File paths per tool; the first element of each pair names the tool.
         */
        val SUSPICIOUS_PATHS = listOf(
            "frida" to listOf(
                "/data/local/tmp/frida-server",
                "/data/local/tmp/re.frida.server",
            ),
            "lsposed" to listOf("/data/adb/lspd/lspd"),
            "edxposed" to listOf("/data/adb/edxp/framework/edconfig.jar"),
            "xposed" to listOf(
                "/system/framework/XposedBridge.jar",
                "/system/lib/libxposed_art.so",
            ),
        )
        /**
         * Package name fragments, keyed by the same tool names as SUSPICIOUS_PATHS.
         */
        val PACKAGE_HINTS = listOf(
            "frida" to listOf("frida"),
            "lsposed" to listOf("lsposed"),
            "edxposed" to listOf("edxposed"),
            "xposed" to listOf("xposed"),
        )
    }

    suspend fun load(): LiteStatus {
        // The mutex lets only one caller read the status at a time, and that read runs on the IO
        // dispatcher.
        return mutex.withLock {
            withContext(getDispatchers().ioDispatcher.value) {
                // A cached status is returned as is without reading again.
                cached ?: readLiteStatus()
            }
        }
    }

    override fun getDispatchers(): CoroutineDispatchers = source.getDispatchers()

    /**
     * A tool counts as present when one of its files exists or an installed package name holds one
     * of its hints; lsposed, edxposed and xposed all count as Xposed. zygoteInitFrames is how many
     * frames of the current stack belong to ZygoteInit: a hooked process shows more than one.
     * The status is kept, so later loads return it without reading again.
     */
    private fun readLiteStatus(): LiteStatus {
        val packages = runCatching {
            source.context.packageManager.getInstalledPackages(0).map { it.packageName.lowercase() }
        }.getOrDefault(emptyList())
        val found = SUSPICIOUS_PATHS.map { (tool, paths) ->
            tool to paths.any { path -> runCatching { File(path).exists() }.getOrDefault(false) }
        }.toMap().toMutableMap()
        PACKAGE_HINTS.forEach { (tool, hints) ->
            if (packages.any { name -> hints.any { name.contains(it) } }) found[tool] = true
        }
        val zygoteFrames = Thread.currentThread().stackTrace.count { it.className == "com.android.internal.os.ZygoteInit" }
        return LiteStatus(
            found["frida"] == true,
            found["lsposed"] == true || found["edxposed"] == true || found["xposed"] == true,
            zygoteFrames,
        ).also { cached = it }
    }
}
