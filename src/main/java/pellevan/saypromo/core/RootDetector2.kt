package pellevan.saypromo.core

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RootDetector2(private val source: ServiceLocator) : ServiceLocator {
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
            withContext(source.dispatchers.ioDispatcher.value) {
                // A cached status is returned as is without reading again.
                cached ?: readLiteStatus()
            }
        }
    }

    override val dispatchers get() = source.dispatchers
}
