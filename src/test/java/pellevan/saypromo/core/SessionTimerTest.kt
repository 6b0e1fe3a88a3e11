package pellevan.saypromo.core

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Session start and end on the process lifecycle, the checkpoints they store, and a later process reading them back. */
@RunWith(RobolectricTestRunner::class)
class SessionTimerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theProcessStartingAndStoppingStoresTheSession() {
        val server = startSdkServer()
        val hub = SdkHub(app)
        hub.sdk
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The SDK's start adds the timer to the process lifecycle on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val started = waitFor { hub.preferencesStore.loadSession(TimerState.START_PREFIX) }
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        val ended = waitFor { hub.preferencesStore.loadSession(TimerState.END_PREFIX) }
        hub.stop()
        server.shutdown()
        // The end belongs to the session that the start stored.
        assertEquals(started.id, ended.id)
        assertEquals(started.start, ended.start)
        assertTrue(ended.end!! >= started.start)
    }

    @Test
    fun sessionIsStoredAndTheNextProcessReadsItBack() = runBlocking {
        val first = SdkHub(app)
        val timer = first.sessionTimer
        val prefs = first.preferencesStore
        // A stop before any start writes nothing.
        timer.endSession(1.seconds, 1_000.seconds)
        assertNull(prefs.loadSession(TimerState.END_PREFIX))

        timer.startSession(10.seconds, 2_000.seconds)
        timer.endSession(25.seconds, 2_015.seconds)
        // A second foreground span adds to the same session; only the first start is its start.
        timer.startSession(40.seconds, 2_030.seconds)
        timer.endSession(45.seconds, 2_035.seconds)

        val report = timer.readReport()
        val id = report.first.id
        assertEquals(TimerState.KIND_FIRST, report.kind)
        assertEquals(Checkpoint(id, 2_000, null, 20), report.first)
        assertNull(report.second)
        assertEquals(Checkpoint(id, 2_000, 2_035, 20), report.third)
        assertEquals(Checkpoint(id, 2_000, null, null), prefs.loadSession(TimerState.START_PREFIX))
        assertEquals(Checkpoint(id, 2_000, 2_035, 20), prefs.loadSession(TimerState.END_PREFIX))
        assertEquals(1, prefs.prefs.value.getInt("app_session_count", 0))

        // The next process: a new session that carries the stored ones.
        val next = SdkHub(app).sessionTimer
        next.startSession(5.seconds, 3_000.seconds)
        val again = next.readReport()
        assertEquals(TimerState.KIND_REPEAT, again.kind)
        assertNotEquals(id, again.first.id)
        assertEquals(Checkpoint(id, 2_000, null, null), again.second)
        assertEquals(Checkpoint(id, 2_000, 2_035, 20), again.third)
        assertEquals(2, prefs.prefs.value.getInt("app_session_count", 0))
        assertEquals(Checkpoint(again.first.id, 3_000, null, null), prefs.loadSession(TimerState.START_PREFIX))
    }

    @Test
    fun storedCheckpointsWithoutStartOrEndReadBackAsWritten() {
        val prefs = SdkHub(app).preferencesStore
        prefs.saveSession("a", Checkpoint("s1", 100, null, 7))
        // An open session keeps no duration.
        assertEquals(Checkpoint("s1", 100, null, null), prefs.loadSession("a"))
        prefs.saveSession("b", Checkpoint("s2", 0, 200, 5))
        assertNull(prefs.loadSession("b"))
        assertNull(prefs.loadSession("missing"))
    }

    @Test
    fun installIdIsMadeOnceAndReadBackByTheNextProcess() = runBlocking {
        val id = SdkHub(app).installIdProvider.getInstallId()
        assertEquals(id, SdkHub(app).installIdProvider.getInstallId())
        assertTrue(id.matches(Regex("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}")))
    }
}
