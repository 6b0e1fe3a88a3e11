/*
 * Checks generateToken end to end on a Robolectric device fixed at 360x640 dp and xhdpi, with
 * battery capacity and total memory set through shadows. The hub is rebuilt through
 * AppServiceHolder after the shadows are set, so the SDK reads these values. Either callback
 * branch stores its outcome, and the main looper runs until one arrives. The token is Base64 text
 * of a message parsed with AppInfo3's parser, whose place, bundle, os and device fields are
 * compared with those inputs.
 */
package pellevan.saypromo.core

import android.app.ActivityManager
import android.os.BatteryManager
import android.os.Build
import java.util.concurrent.atomic.AtomicReference
import okio.ByteString.Companion.decodeBase64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.SayPromoTokenCallback

/** generateToken through the SDK: the token decodes to the app, the place and the device's values. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GenerateTokenTest {
    @Test
    fun tokenDecodesToTheAppThePlaceAndTheDeviceValues() {
        val app = RuntimeEnvironment.getApplication()
        val server = startSdkServer()
        // Set before the hub is built, so the token reports 64 as the battery level.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64)
        // 3 GiB, which the token reports as 3072 MB.
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 3L * 1024 * 1024 * 1024 }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(memory)
        // Drops any hub an earlier test left, so getInstance builds one that sees this test's
        // server and shadows.
        AppServiceHolder.instance = null
        val hub = AppServiceHolder.getInstance(app)
        val sdk = hub.sdk

        // Holds either the token string or the error, whichever callback fires first.
        val outcome = AtomicReference<Any>()
        sdk.generateToken("place-7", object : SayPromoTokenCallback {
            override fun onSuccess(token: String) = outcome.set(token)

            override fun onError(error: SayPromoThrowable) = outcome.set(error)
        })
        // waitFor idles the main looper between reads, so a callback posted there is delivered; it
        // gives up after 20 seconds.
        val heard = waitFor { outcome.get() }
        // Cleanup comes before the assertions, so a failing assertion leaves no hub or server
        // running.
        hub.stop()
        AppServiceHolder.instance = null
        server.shutdown()

        (heard as? Throwable)?.let { throw it }
        val bytes = (heard as String).decodeBase64()!!.toByteArray()
        val token = AppInfo3.DEFAULT_INSTANCE.parserForType.parseFrom(bytes)
        assertEquals("place-7", token.placeId_)
        assertEquals(app.packageName, token.bundle_)
        assertEquals("android", token.os_)
        val device = token.device_
        assertEquals(Build.MODEL, device.device_.name_)
        assertEquals(3072L, device.device_.memoryMb_)
        assertEquals(64L, device.battery_.level_)
        // xhdpi is 2 px per dp, so 360x640 dp gives 720x1280 px.
        assertEquals(720L, device.screen_.widthPx_)
        assertEquals(1280L, device.screen_.heightPx_)
        // cores must match the JVM's processor count.
        assertEquals(Runtime.getRuntime().availableProcessors().toLong(), device.processor_.cores_)
    }
}
