/*
 * Tests build one fully filled TelemetryData snapshot, encode it with TelemetryEncoder, parse the
 * bytes back as an AppInfo3 message and check single fields. Every test goes through snapshot()
 * and decode(). The first test checks that each value lands in its own field across the device,
 * screen, privacy, session and metrics groups. The second copies the snapshot with optional parts
 * set to null and reads the presence bits. It shows that null leaves a field unset while a zero
 * value is still written.
 */
package pellevan.saypromo.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The token: a snapshot encoded by TelemetryEncoder and read back with AppInfo3's own parser. */
@RunWith(RobolectricTestRunner::class)
class TelemetryEncoderTest {
    /**
     * Every argument is positional, so the distinct values decide which field is which. For
     * example, corner radii 30–33 and safe insets 1–4 differ, so an edge mapped to the wrong field
     * fails an assertion.
     */
    private fun snapshot(): TelemetryData {
        val device = DeviceData(
            model = DeviceModelData(
                "dev-1", "Pixel", "Google", "phone", ProcessorInfo3(8, 2_400, 300, "Tensor", "Google"),
                7_800, 1080, 2400, 2.75f, GpuInfo("OpenGL ES 3.2"), "US", "en", "UTC", 80, "charging", 120f, "SER1",
            ),
            memory = RamInfo(free = 1_000, lowMemory = false, threshold = 200, total = 8_000, trimMemoryLevel = 15),
            storage = StorageData(64_000, 32_000, 500, 900),
            screen = ScreenData(
                1080, 2400, 420, 1, 6.5, DisplayRotation.LandscapeRight, 10, 20, 0, 0, 2.75f,
                CornerRadii(30, 31, 32, 33), 2.75f, 120f,
                InsetsBox(bottom = 4, left = 1, right = 3, top = 2), null, InsetsBox(0, 0, 0, 80),
            ),
            battery = BatteryStatus(isLowPowerMode = true, level = 80, status = "charging"),
            connection = Connection("Carrier", "wifi", ConnectionType.Wifi, false, true, "proxy:8080", "310", "260", "us"),
            deviceType = ScreenType.Phone,
            audio = AudioData(0.5f, "builtin_speaker", true, RingerMode.Vibrate.code.toLong(), false),
            hardware = Hardware("Google", "Pixel", true, true, false, "hw1", 0.25f, 12f),
            integrity = IntegrityData(
                true, "su", false, "qemu", true, "user", false, true, false, 3, false, "40.1", 401, true, false, true,
            ),
            time = TimeData(5_000, 1_700_000_000_000, 5_000, 60, "2024-01-01T00:00:00", "Europe/Berlin"),
            locale = LocaleData("en", "US", "Latn", false, true),
            permissions = PermissionsData(listOf("android.permission.INTERNET")),
        )
        // The 42 in the second line is the sdk version read back as 42L. The triplet holds three
        // checkpoints that differ in id or in their last two slots, so the session assertions can
        // tell current, previous and first apart.
        return TelemetryData(
            "key", "place-7", "com.example.app", 3, "1.2", "1.0", "android", "idfa", "idfv", "install", "14",
            42, "4.2.0", device, "en_US", "UA", StructuredUserAgent(Platform(listOf("14", "0", "0")), 1, "arm64", "64", "Pixel"),
            PrivacyData("gdpr", "cmp", 2, "https://p.example", "hash", "tcf", "usp", mapOf("gpp" to "DBAA"), true),
            "Google Pixel", "UA-sys", 7,
            Triplet(TimerState.KIND_REPEAT, Checkpoint("s2", 100, null, 30), Checkpoint("s1", 10, null, null), Checkpoint("s1", 10, 50, 40)),
            ThroughputData(listOf(1_000, 2_000), 1_500, ConnectionMetricsData(99, "https://cdn.example/a", 40, 4_096, 800, 3, null, 5, 9, false)),
            "set-id", AppSetIdScope.Developer, "oaid", "creative-1",
        )
    }

    /**
     * Encodes, then parses the bytes with AppInfo3's own parser; bytes that don't parse throw and
     * fail the test before any assertion runs.
     */
    private fun decode(data: TelemetryData): AppInfo3 =
        AppInfo3.DEFAULT_INSTANCE.parserForType.parseFrom(TelemetryEncoder.encode(data).readByteArray())

    @Test
    fun snapshotReadsBackFromTheToken() {
        val token = decode(snapshot())

        assertEquals(42L, token.sdkVersion_)
        val device = token.device_
        assertEquals("dev-1", device.device_.id_)
        assertEquals(8L, device.device_.cores_)
        assertEquals("SER1", device.device_.serial_)
        assertEquals("Tensor", device.processor_.name_)
        assertEquals("OpenGL ES 3.2", device.gpu_.oglv_)
        assertEquals(8_000L, device.ram_.total_)
        assertEquals(15L, device.ram_.trimMemoryLevel_)
        assertEquals(500L, device.storage_.cacheBytes_)
        val screen = device.screen_
        // The rotation arrives as the enum's value widened to Long.
        assertEquals(DisplayRotation.LandscapeRight.value.toLong(), screen.orientation_)
        // A delta of 0.0 asks for exact equality, which holds because 6.5 is exact in binary.
        assertEquals(6.5, screen.diagonalInches_, 0.0)
        assertEquals(33L, screen.corners_.brPx_)
        // InsetsBox takes bottom, left, right, top; each edge lands on its own field.
        assertEquals(listOf(1L, 2L, 3L, 4L), screen.safeInsets_.let { listOf(it.leftPx_, it.topPx_, it.rightPx_, it.bottomPx_) })
        // The snapshot passes null for system insets, so the sub-message is absent, not empty.
        assertNull(screen.systemInsets_)
        // InsetsBox(0, 0, 0, 80) is positional in bottom, left, right, top order, so 80 is the top
        // edge.
        assertEquals(80L, screen.cutoutInsets_.topPx_)
        assertTrue(device.battery_.lowPowerMode_)
        assertEquals(ConnectionType.Wifi.code.toLong(), device.connection_.openrtbType_)
        assertEquals("proxy:8080", device.connection_.httpProxy_)
        assertEquals(ScreenType.Phone.code.toLong(), device.deviceType_)
        assertEquals(0.5f, device.audio_.volume_, 0f)
        // The mute switch carries the ringer mode's code, here Vibrate.
        assertEquals(RingerMode.Vibrate.code.toLong(), device.audio_.muteSwitch_)
        assertEquals("hw1", device.hardware_.hwVersion_)
        assertEquals(12f, device.hardware_.tiltAngle_, 0f)
        assertTrue(device.integrity_.root_)
        assertEquals("qemu", device.integrity_.emulatorReason_)
        assertEquals(401L, device.integrity_.psVersionCode_)
        assertEquals("Europe/Berlin", device.clock_.timeZone_)
        assertEquals("Latn", device.locale_.script_)
        assertEquals(listOf("android.permission.INTERNET"), device.permissions_.granted_)
        // Platform is built with a version list only, yet the brand reads back as "Android".
        assertEquals("Android", token.sua_.platform_.brand_)
        assertEquals(listOf("14", "0", "0"), token.sua_.platform_.version_)
        assertEquals("arm64", token.sua_.architecture_)
        assertEquals(mapOf("gpp" to "DBAA"), token.privacy_.extras_)
        assertEquals("tcf", token.privacy_.tcString_)
        // The session triplet fills count, current, previous and first in that order.
        val session = token.appSession_
        // The count field carries the triplet's kind, here KIND_REPEAT.
        assertEquals(TimerState.KIND_REPEAT.toLong(), session.count_)
        assertEquals("s2", session.current_.id_)
        // Previous is Checkpoint("s1", 10, null, null), so start is its second argument.
        assertEquals(10L, session.previous_.start_)
        // First is Checkpoint("s1", 10, 50, 40), so duration comes from the fourth argument, 40.
        assertEquals(40L, session.first_.duration_)
        assertEquals(listOf(1_000L, 2_000L), token.metrics_.samples_)
        assertEquals("https://cdn.example/a", token.metrics_.lastRequest_.url_)
        assertEquals(AppSetIdScope.Developer.value.toLong(), token.appSetIdScope_)
        assertEquals("creative-1", token.testCreative_)
    }

    @Test
    fun nullOptionalsStayUnsetWhileZeroValuesArePresent() {
        val full = snapshot()
        // Each copy nulls one group of optionals and keeps the rest of the full snapshot, so every
        // assertion below depends on a single change.
        val token = decode(
            full.copy(
                adInfo = full.adInfo.copy(
                    model = full.adInfo.model.copy(serial = null),
                    memory = full.adInfo.memory.copy(trimMemoryLevel = 0),
                    screen = full.adInfo.screen.copy(safeInsets = null, cutoutInsets = null),
                    hardware = full.adInfo.hardware.copy(motion = null, tiltAngle = null),
                    integrity = full.adInfo.integrity.copy(rootReason = null, emulatorReason = null, psDisabled = null, vpn = null),
                ),
                privacy = PrivacyData("ccpa", "none", null, null, null, null, null, null, null),
                triplet = Triplet(TimerState.KIND_FIRST, Checkpoint("s1", 5, null, null), null, null),
                throughput = null, appSetId = null, appSetIdScope = null, oaid = null, testCreative = null,
            ),
        )
        val device = token.device_

        // With serial nulled, the device model message keeps no presence bit.
        assertEquals(0, device.device_.bitField0_)
        // A trim level of 0 is still sent: only null leaves the field out.
        assertEquals(4, device.ram_.bitField0_ and 4)
        assertNull(device.screen_.safeInsets_)
        assertNull(device.screen_.cutoutInsets_)
        // Motion and tilt angle both null leave the hardware message with no presence bits.
        assertEquals(0, device.hardware_.bitField0_)
        // Only the reasons and the Play Store flag carry presence bits (64, 128, 16384); vpn has none.
        assertEquals(0, device.integrity_.bitField0_ and (64 or 128 or 16384))
        // With no presence bit, a null vpn reads back as the default false.
        assertFalse(device.integrity_.vpn_)
        assertEquals("ccpa", token.privacy_.region_)
        // Region is still written, but every nullable privacy argument is null, so no presence bit
        // is set.
        assertEquals(0, token.privacy_.bitField0_)
        // A null extras map reads back as an empty map, not null.
        assertTrue(token.privacy_.extras_.isEmpty())
        assertNotNull(token.appSession_.current_)
        assertNull(token.appSession_.previous_)
        assertNull(token.appSession_.first_)
        // Current is Checkpoint("s1", 5, null, null), so its two optional slots stay unset.
        assertEquals(0, token.appSession_.current_.bitField0_)
        // A null throughput leaves the whole metrics message out.
        assertNull(token.metrics_)
        // Of AppInfo3's optional fields only the always-set ones remain: deviceName, userAgentSystem,
        // buildDurationMs and sdkVersionName (bits 1, 16, 32, 128).
        assertEquals(1 or 16 or 32 or 128, token.bitField0_)
    }
}
