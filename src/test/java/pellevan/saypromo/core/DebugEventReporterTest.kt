/*
 * Drives the debug event reporter of a fresh SdkHub and inspects the tracking URLs it queues on
 * ClientState.requests. Each test reports a few events, then reads the queued URLs' query
 * parameters in order.
 */
package pellevan.saypromo.core

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules of the debug events: sequence numbers, blocked records, elapsed time, empty slots. */
@RunWith(RobolectricTestRunner::class)
class DebugEventReporterTest {
    private val hub = SdkHub(RuntimeEnvironment.getApplication())
    private val reporter = hub.getDebugEventReporter()

    /**
     * Copies the queue while holding the ClientState lock, so the list under test cannot change
     * during the assertions.
     */
    private fun queued(): List<HttpUrl> = synchronized(hub.clientState) { hub.clientState.requests.toList() }

    @Test
    fun eventsAreNumberedInOrderAndBlockedRecordsSendNothing() {
        val now = System.currentTimeMillis().milliseconds
        val unblocked = AdRecord(now, "main", "ad-1", false)
        val blocked = AdRecord(now, "main", "ad-2", true)

        reporter.reportEvent(unblocked, "request_start", null, null, null)
        reporter.reportEvent(blocked, "request_start", null, null, null)
        reporter.reportEvent(unblocked, "request_end_success", null, null, null)

        val urls = queued()
        // The blocked record's event is not queued and takes no number, so the two unblocked
        // events get 1 and 2.
        assertEquals(listOf("1", "2"), urls.map { it.queryParameter("sequence") })
        assertEquals(listOf("ad-1", "ad-1"), urls.map { it.queryParameter("id") })
        assertEquals(listOf("request_start", "request_end_success"), urls.map { it.queryParameter("event") })
    }

    @Test
    fun futureStartGivesZeroDifftimeAndMissingIntegersAreSentEmpty() {
        val future = AdRecord(System.currentTimeMillis().milliseconds + 5.minutes, "main", "ad-1", false)
        val past = AdRecord(System.currentTimeMillis().milliseconds - 1.minutes, "main", "ad-1", false)
        reporter.reportEvent(future, "request_start", "s", null, 3)
        reporter.reportEvent(past, "request_start", null, 9, null)

        val (first, second) = queued()
        // A start five minutes ahead would give a negative elapsed time; it is sent as 0 instead.
        assertEquals("0", first.queryParameter("difftime"))
        // A null integer still sends its parameter, just with an empty value.
        assertEquals("", first.queryParameter("int1"))
        assertEquals("3", first.queryParameter("int2"))
        assertEquals("s", first.queryParameter("str1"))
        // difftime is in milliseconds: a start one minute back gives at least 60,000.
        assertTrue(second.queryParameter("difftime")!!.toLong() >= 60_000)
        assertEquals("9", second.queryParameter("int1"))
        assertEquals("", second.queryParameter("int2"))
        assertEquals("/ad/debug", first.encodedPath)
        assertEquals(hub.context.packageName, first.queryParameter("bundle"))
    }
}
