/*
 * Looks for emulator signs in three places: the qemu system properties, the Build fields and the
 * sensor vendor and name strings. Each check returns a tagged hint such as
 * "prop:ro.kernel.qemu=1", "model:…" or "sensor:…", or returns null when nothing matches or the
 * lookup throws. loadInfo takes a mutex and runs EmulatorCheck's load on the IO dispatcher, so
 * concurrent callers run one after another. Each call builds a new EmulatorCheck.
 */
package pellevan.saypromo.core

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Detects Android emulators from system properties, Build fields and
 * emulator-specific sensor names.
 */
internal class EmulatorDetector(private val services: ServiceLocator) : Listener,
    ScopedServices by services {

    private val mutex = Mutex()
    internal var cachedInfo: DetectionResult? = null

    /**
     * The lock serializes whole loads. Nothing here reads cachedInfo, so each call runs a full
     * check.
     */
    suspend fun loadInfo(): DetectionResult = mutex.withLock {
        val dispatcher = dispatchers.ioDispatcher.value
        withContext(dispatcher) {
            EmulatorCheck(this@EmulatorDetector).load()
        }
    }

    /**
     * Returns a signature string if an emulator sensor is detected, null otherwise.
     * Also returns null if SensorManager is unavailable or the lookup fails.
     */
    fun getSensorSignature(): String? {
        return runCatching {
            // A missing SensorManager returns null from the runCatching block. Any exception
            // thrown by the lookup is also turned into null.
            val sm = context.getSystemService(SensorManager::class.java) ?: return@runCatching null
            val sensors = sm.getSensorList(Sensor.TYPE_ALL)
            // The first sensor that matches wins. For vendor "Goldfish" and name "Accel", the
            // result is "sensor:Goldfish Accel": the match is made on lowercase text, but the hint
            // keeps the original case.
            sensors.firstNotNullOfOrNull { sensor ->
                checkSensorName("${sensor.vendor} ${sensor.name}")
            }
        }.getOrNull()
    }

    companion object {
        /**
         * Properties that indicate emulator when value is "1".
         * Checked in order; the first one set to "1" wins.
         */
        internal val QEMU_PROPERTIES = listOf("ro.kernel.qemu", "ro.boot.qemu")

        /**
         * Known emulator hardware names -- checked against sensor name+vendor.
         */
        internal val EMULATOR_HARDWARE_NAMES = listOf(
            "goldfish", "ranchu", "genymotion", "virtualbox", "vbox", "emulator"
        )

        /**
         * Checks Build fields for emulator indicators.
         * Returns the first matching field with its value, or null.
         */
        internal fun getBuildEmulatorHint(): String? {
            return runCatching {
                val fp = Build.FINGERPRINT ?: ""
                val model = Build.MODEL ?: ""
                val manufacturer = Build.MANUFACTURER ?: ""
                val brand = Build.BRAND ?: ""
                val device = Build.DEVICE ?: ""
                val hardware = Build.HARDWARE ?: ""
                val product = Build.PRODUCT ?: ""

                // Branch order decides the tag. For example, a fingerprint starting with "generic"
                // is reported as "fingerprint:" even when the model would match as well. The brand
                // branch needs both brand and device to start with "generic". Note that the
                // fingerprint and brand checks are case-sensitive.
                return@runCatching when {
                    fp.startsWith("generic") -> "fingerprint:$fp"
                    model.contains("google_sdk", ignoreCase = true) -> "model:$model"
                    model.contains("Emulator", ignoreCase = true) -> "model:$model"
                    model.contains("Android SDK built for", ignoreCase = true) -> "model:$model"
                    manufacturer.contains("Genymotion", ignoreCase = true) -> "manufacturer:$manufacturer"
                    brand.startsWith("generic") && device.startsWith("generic") -> "brand:$brand"
                    hardware.contains("goldfish", ignoreCase = true) -> "hardware:$hardware"
                    hardware.contains("ranchu", ignoreCase = true) -> "hardware:$hardware"
                    hardware.contains("vbox86", ignoreCase = true) -> "hardware:$hardware"
                    product.contains("sdk_gphone", ignoreCase = true) -> "product:$product"
                    product.contains("sdk_google", ignoreCase = true) -> "product:$product"
                    product.contains("google_sdk", ignoreCase = true) -> "product:$product"
                    product.contains("emulator", ignoreCase = true) -> "product:$product"
                    product.contains("simulator", ignoreCase = true) -> "product:$product"
                    else -> null
                }
            }.getOrNull()
        }

        private fun checkSensorName(name: String): String? {
            // Locale.US keeps the lowercasing independent of the device locale, for example the
            // Turkish dotted and dotless i.
            val nameLower = name.lowercase(Locale.US)
            EMULATOR_HARDWARE_NAMES.forEach { hw ->
                if (nameLower.contains(hw)) return "sensor:$name"
            }
            return null
        }

        fun findQemuProperty(): String? {
            QEMU_PROPERTIES.forEach { prop ->
                val value = runCatching {
                    // SystemProperties is reached by reflection. Any failure gives a null value
                    // for that property, and the loop moves on to the next one.
                    val cls = Class.forName("android.os.SystemProperties")
                    val get = cls.getMethod("get", String::class.java)
                    get.invoke(null, prop) as? String
                }.getOrNull()
                // Only the exact value "1" counts. A value of "0", an empty value or a failed read
                // skips to the next property in QEMU_PROPERTIES order.
                if (!value.isNullOrEmpty() && value == "1") {
                    return "prop:$prop=$value"
                }
            }
            return null
        }
    }
}
