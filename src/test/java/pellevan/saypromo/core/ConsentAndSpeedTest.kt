/*
 * Checks two parts of SDK state under Robolectric. First, PrivacyPrefs reads consent values from
 * the shared preferences that IAB consent tools write. Second, the hub's speed tracker turns
 * transfers into bandwidth samples and matches call timings to them by URL. The privacy test
 * writes a fixed set of keys, then reads single strings and the whole preference map back. The
 * speed test feeds results and transfers in mixed order, then checks the pairing and the
 * ten-sample cap.
 */
package pellevan.saypromo.core

import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Consent parsing from the IAB keys, and how the speed tracker pairs samples with timings. */
@RunWith(RobolectricTestRunner::class)
class ConsentAndSpeedTest {
    @Test
    fun consentStringsAndGppSectionsAreReadFromTheIabKeys() {
        val privacy = PrivacyPrefs(RuntimeEnvironment.getApplication())
        // commit() writes at once, so the map read on the next line already holds every value set
        // here.
        privacy.prefs.value.edit()
            .putString("IABTCF_TCString", "CP-tcf")
            .putString("IABUSPrivacy_String", " ")
            .putInt("IABTCF_CmpSdkID", 5)
            .putString("IABGPP_2_String", "gpp-two")
            .putString("IABGPP_7_String", "gpp-seven")
            .putString("IABGPP_8_String", "")
            .putString("IABGPP_HDR_GppString", "DBAA")
            .putString("IABGPP_HDR_Version", "1")
            .commit()
        val all = privacy.prefs.value.all

        assertEquals("CP-tcf", privacy.readString("IABTCF_TCString"))
        // Blank, missing and non-string values read as nothing.
        assertNull(privacy.readString("IABUSPrivacy_String"))
        assertNull(privacy.readString("IABTCF_CmpSdkID"))
        assertNull(privacy.readString("IABGPP_GppSID"))
        // Only the numbered IABGPP_<n>_String keys count: section 8 is left out for its empty
        // value, and the header keys carry no section number.
        assertEquals(mapOf(2 to "gpp-two", 7 to "gpp-seven"), privacy.parseGppMap(all))
        // A version of "1" gives true, the number 2 gives false, and "v1", which is no number at
        // all, gives null.
        assertEquals(true, privacy.readGppFlag(all))
        assertEquals(false, privacy.readGppFlag(mapOf("IABGPP_HDR_Version" to 2)))
        assertNull(privacy.readGppFlag(mapOf("IABGPP_HDR_Version" to "v1")))
        assertNull(privacy.parseGppMap(mapOf("IABTCF_TCString" to "x")))
        assertNull(privacy.parseGppMap(null))
    }

    @Test
    fun timingsPairWithTheirTransferWhicheverComesFirst() {
        val tracker = SdkHub(RuntimeEnvironment.getApplication()).speedTracker
        val a = "https://cdn.example/a.png".toHttpUrl()
        val b = "https://cdn.example/b.png".toHttpUrl()
        val early = CallTimings(4, 3, false, 5, 40)
        // This result arrives before any transfer of a, so the tracker must hold it until
        // recordTransfer(a, ...) comes in.
        tracker.attachResult(a, early)
        tracker.recordTransfer(a, 250_000, 200)
        tracker.recordTransfer(b, 1_000, 0)
        tracker.recordTransfer(b, 1_000, 10)
        val late = CallTimings(null, null, true, null, 12)
        tracker.attachResult(b, late)

        // The instant transfer is no sample; a result waits for its transfer or finds it.
        val (first, second) = tracker.samples.toList()
        assertEquals(2, tracker.samples.size)
        assertEquals(early, first.result)
        // 250,000 bytes in 200 ms is 250,000 × 8 / 200 = 10,000 kbps.
        assertEquals(10_000L, first.kbps)
        assertEquals(late, second.result)
        // A result pairs with one sample only, and only the newest ten samples are kept.
        tracker.recordTransfer(a, 100, 10)
        // The early result already paired with the first sample of a, so this later transfer of a
        // gets none.
        assertNull(tracker.samples.last().result)
        repeat(10) { tracker.recordTransfer("https://cdn.example/$it".toHttpUrl(), 8, 1) }
        assertEquals(10, tracker.samples.size)
        assertEquals("https://cdn.example/0", tracker.samples.first().rawUrl)
    }
}
