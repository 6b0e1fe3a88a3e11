/*
 * Builds a structured user agent from the process bitness, the first supported ABI and the device
 * info, and resolves the device ABI under a mutex so concurrent callers share one cached value.
 * resolveAbi moves the readAbi call onto the hub's IO dispatcher. readPrimaryAbi reads a system
 * property by reflection and falls back to Build.SUPPORTED_ABIS.
 */
package pellevan.saypromo.core

import android.annotation.SuppressLint
import android.os.Build
import android.os.Process
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class DeviceInfoProvider(val hub: SdkHub) : DeviceAbiSource by hub {
    private val mutex = Mutex()
    private var cachedAbi: String? = null

    fun getStructuredUserAgent(): StructuredUserAgent {
        val is64Bit = Process.is64Bit()

        val primaryAbi = Build.SUPPORTED_ABIS?.firstOrNull().orEmpty()
        // The architecture comes from the ABI prefix plus the process bitness, so "arm64-v8a" in a
        // 32-bit process gives "arm". An unknown prefix or an empty ABI list gives "".
        val archPart = when {
            primaryAbi.startsWith("x86") -> if (is64Bit) "x86_64" else "x86"
            primaryAbi.startsWith("arm") -> if (is64Bit) "arm64" else "arm"
            primaryAbi.startsWith("riscv") -> if (is64Bit) "riscv64" else "riscv"
            else -> ""
        }
        val bitsPart = if (is64Bit) "64" else "32"
        val mobile = if (deviceInfo.deviceType == DeviceType.Phone) 1 else 0
        val model = deviceInfo.model
        // The version string is split on dots, so "14.1" becomes the parts ["14", "1"].
        val osVersion = Platform(deviceInfo.osVersion.split("."))

        return StructuredUserAgent(
            platform = osVersion,
            mobile = mobile,
            architecture = archPart,
            bitness = bitsPart,
            model = model,
        )
    }

    /**
     * Resolves ABI via coroutines. Caches non-empty results only.
     */
    suspend fun resolveAbi(): String = mutex.withLock {
        // This returns while the mutex is still held. Only non-empty results are stored, so an
        // empty read is tried again on the next call.
        cachedAbi?.let { return@withLock it }
        val dispatcher = hub.dispatchers.value.ioDispatcher.value
        val result = withContext(dispatcher) { readAbi() }
        if (result.isNotEmpty()) cachedAbi = result
        result
    }
}

/**
 * The primary ABI from the system property ro.product.cpu.abi (reached by reflection, as it is no
 * public API), else the first of Build.SUPPORTED_ABIS; "" when neither gives one.
 */
@SuppressLint("PrivateApi")
internal fun readPrimaryAbi(): String {
    val property = runCatching {
        val cls = Class.forName("android.os.SystemProperties")
        cls.getMethod("get", String::class.java).invoke(null, "ro.product.cpu.abi") as? String
    }.getOrNull()
    // When normalizing the property gives null, for example because the reflective lookup failed,
    // the first supported ABI is used instead, and "" if there is none.
    return StringUtils.normalizeOrNull(property) ?: Build.SUPPORTED_ABIS?.firstOrNull().orEmpty()
}
