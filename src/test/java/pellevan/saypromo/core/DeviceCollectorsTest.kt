/*
 * Checks the device collectors built by ServiceLocator against values planted in Robolectric's
 * shadows of the Android services: battery, memory, screen, network, CPU, emulator and hook
 * checks, sensors and the advertising id. Each test sets the shadow state first, then builds or
 * reads a collector. Several tests change the state again to show whether a collector reads it
 * afresh or keeps its first result. One test goes through SdkHub's URL builder to see the
 * collectors' values land in an ad request.
 */
package pellevan.saypromo.core

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Binder
import android.os.Parcel
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSensor

/** The device collectors that ServiceLocator creates, reading Robolectric's Android. */
@RunWith(RobolectricTestRunner::class)
class DeviceCollectorsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locator = ServiceLocator(app)

    @Test
    fun batteryReadsTheStickyIntentElseTheBatteryManagerCapacity() {
        // Power-save mode fills the first field of BatteryStatus. The capacity of 77 is what is
        // reported while no sticky battery broadcast exists, and the status text then reads
        // "Unknown".
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsPowerSaveMode(true)
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77)
        val battery = locator.getBatteryInfoSource()
        assertEquals(BatteryStatus(true, 77, "Unknown"), battery.batteryStatus)

        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING),
        )
        // Reading batteryStatus again picks up the new sticky intent over the capacity of 77:
        // level 45 of scale 50 gives 45 × 100 / 50 = 90 percent, and the charging status reads as
        // "Charging".
        assertEquals(BatteryStatus(true, 90, "Charging"), battery.batteryStatus)
    }

    @Test
    fun memorySnapshotCarriesTheSystemFiguresAndTheLastTrimLevel() {
        val info = ActivityManager.MemoryInfo().apply {
            availMem = 1_000
            totalMem = 4_000
            threshold = 300
            lowMemory = true
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(info)
        val memory = locator.getMemoryInfo()
        // Before any trim callback, the last field, the trim level, is null.
        assertEquals(RamInfo(1_000, true, 300, 4_000, null), memory.memorySnapshot())
        val storage = (locator.deviceInfoWrapper.value as DeviceInfoWrapper).getStorageInfo()
        // The storage result carries the same memory figures in its own field order.
        assertEquals(StorageResult(1_000, 4_000, 300, null, true), storage)

        memory.registerCallbacks()
        memory.registerCallbacks()
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, memory.memorySnapshot().trimMemoryLevel)
        // The second registration was ignored: once unregistered, no trim level reaches it.
        app.unregisterComponentCallbacks(memory as MemoryMonitor)
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, memory.memorySnapshot().trimMemoryLevel)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    fun screenSizeAndDisplayReadingComeFromTheWindowMetrics() {
        // Brightness 128 on the 0–255 scale gives 128 × 100 / 255 ≈ 50.2, which is reported as 50.
        Settings.System.putInt(app.contentResolver, "screen_brightness", 128)

        val size = locator.getScreenMetrics().screenSize
        // xhdpi is 320 dpi, twice the 160 dpi base, so the 360 × 640 dp window is 720 × 1280
        // pixels.
        assertEquals(1280, size.height)
        assertEquals(720, size.width)
        val sample = locator.getDisplayInfo().screenInfo
        assertEquals(50, sample.brightnessPct)
        assertEquals(DisplayRotation.Portrait, sample.displayRotation)
        assertEquals(360, sample.widthDp)
        assertEquals(640, sample.heightDp)
        assertEquals(320, sample.densityDpi)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    fun adUrlCarriesTheCollectorsValues() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "abc")
        // The idfv checked below depends on the android id set above, so any MD5 left in
        // StaticCache by an earlier test is cleared first, under the cache's lock.
        synchronized(StaticCache.lock) { StaticCache.cachedMd5 = null }

        val url = SdkHub(app).urlBuilder.buildAdUrl("p1").build()
        assertEquals(app.packageName, url.queryParameter("bundle"))
        // No advertising id is known yet, so the all-zero id is sent.
        assertEquals("00000000-0000-0000-0000-000000000000", url.queryParameter("idfa"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", url.queryParameter("idfv"))
        assertEquals("android", url.queryParameter("os"))
        assertEquals("1280", url.queryParameter("height"))
        assertEquals("720", url.queryParameter("width"))
        // client_time is a date and time to the second, in the shape yyyy-MM-dd HH:mm:ss.
        assertTrue(url.queryParameter("client_time")!!.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun networkTypeFollowsTheActiveTransportAndTheRadioWhenAllowed() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(cellular).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        // The cellular capabilities carry NOT_VPN but no NOT_METERED, so this network reads as
        // metered and not a VPN.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, cellular)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        val network = locator.getNetworkInfoProvider() as NetworkInfo

        // Without READ_PHONE_STATE the radio type is not read.
        assertEquals(ConnectionType.CellularUnknown, network.networkType)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // Reading networkType again after the grant gives the LTE radio type, so the permission is
        // checked on each read, not once.
        assertEquals(ConnectionType.Cellular4G, network.networkType)
        assertEquals("Cellular", network.transportName)
        assertTrue(network.isMetered)
        assertFalse(network.isVpn)

        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        shadowOf(wifi).removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
        // Swapping the active network's capabilities changes what the same NetworkInfo object
        // reports, so it reads them live.
        assertEquals(ConnectionType.Wifi, network.networkType)
        assertFalse(network.isMetered)
        // NOT_VPN is absent, so the network counts as a VPN.
        assertTrue(network.isVpn)
    }

    @Test
    fun cpuInfoIsBuiltOnce() = runBlocking {
        val cpu = locator.getCpuInfoSource()
        // Two loads return the very same object, so the first result is kept and handed out again.
        assertSame(cpu.loadCpuInfo(), cpu.loadCpuInfo())
    }

    @Test
    fun emulatorCheckFlagsTheFirstBuildHintAndKeepsItsResult() = runBlocking {
        // Robolectric's own Build values carry no emulator hint.
        assertNull(EmulatorDetector.getBuildEmulatorHint())
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15")
        val detector = locator.getEmulatorDetector() as EmulatorDetector
        val first = detector.loadInfo()
        // The detector reports the first hint it finds as "fingerprint:" plus the value, with the
        // emulator flag set.
        assertEquals(DetectionResult("fingerprint:generic/sdk_gphone64_x86_64/emu64x:15", true), first)

        ShadowBuild.setFingerprint("google/oriole/oriole:15")
        // Changing the fingerprint does not change the answer: loadInfo returns the kept first
        // result.
        assertSame(first, detector.loadInfo())
    }

    @Test
    fun rootCheckFindsHookingToolsByInstalledPackage() = runBlocking {
        // The tools' files are looked for on this machine, so only the package's effect is checked.
        val files = HookDetector(locator).load()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "org.lsposed.manager" })
        // A fresh HookDetector runs the check again after the install, and only the second field
        // changes.
        assertEquals(LiteStatus(files.isFridaDetected, true, 0), HookDetector(locator).load())
    }

    @Test
    fun sensorReadingsGiveTheTiltAndADecayingRotationMagnitude() {
        val sensorManager = app.getSystemService(SensorManager::class.java)!!
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY))
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        val hub = locator.getSensorHub()
        hub.registerSensors()
        // registerSensors attaches sensorListener to the manager; unregisterSensors at the end
        // removes it.
        assertTrue(shadowOf(sensorManager).hasListener(hub.sensorListener))

        fun send(type: Int, vararg values: Float) {
            val event = SensorEventBuilder.newBuilder(sensorManager.getDefaultSensor(type), values).build()
            shadowOf(sensorManager).sendSensorEventToListeners(event)
        }
        send(Sensor.TYPE_GRAVITY, 0f, 9.81f, 0f)
        // Gravity all on the y axis, with nothing on x or z, gives a tilt of 90 degrees.
        assertEquals(90f, hub.tiltAngle.value!!, 0.01f)
        send(Sensor.TYPE_GYROSCOPE, 0.5f, -0.5f, 1f)
        send(Sensor.TYPE_GYROSCOPE, 0f, 0f, 0f)
        // After a still reading the magnitude is 1.5, not 0, so it falls off over readings instead
        // of jumping to the latest one.
        assertEquals(1.5f, hub.gyroMagnitude.value!!, 0.001f)
        hub.unregisterSensors()
        assertFalse(shadowOf(sensorManager).hasListener(hub.sensorListener))
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun advertisingIdIsAskedFromPlayServicesOnceAndKept() {
        val store = locator.cacheStore.value as CacheStore
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        var calls = 0
        // The fake service checks each call's interface token and counts the call. It answers code
        // 1 with the id string and any other code with 1.
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                calls++
                reply!!.writeNoException()
                if (code == 1) reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d") else reply.writeInt(1)
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
            ComponentName("com.google.android.gms", "AdvertisingIdService"),
            service,
        )
        // The lookup runs off the test thread in GlobalScope, and the test waits until its
        // Deferred has completed.
        val lookup = GlobalScope.async { store.getAdvertisingId() }

        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", runBlocking { waitFor { lookup.takeIf { it.isCompleted } }.await() })
        // The reply of 1 to the other call is kept as isLimited = true.
        assertEquals(true, store.advertisingId!!.isLimited)
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", runBlocking { store.getAdvertisingId() })
        // Only two transactions happened, both in the first lookup: the second getAdvertisingId
        // answered from the kept id.
        assertEquals(2, calls)
    }

    @Test
    fun advertisingIdWithoutPlayServicesIsKeptAsNoId() = runBlocking {
        val store = locator.cacheStore.value as CacheStore
        // Before any lookup, no id is kept.
        assertNull(store.advertisingId)
        assertNull(store.getAdvertisingId())
        // Without Play Services the lookup returns null but still stores AdvertisingId(null,
        // false), so the absence itself is kept.
        assertEquals(AdvertisingId(null, false).toString(), store.advertisingId.toString())
    }
}
