/*
 * Tracks how long the app stays in the foreground during one session per process and saves start
 * and end checkpoints to preferences. Lifecycle start and stop callbacks hand both clocks to tasks
 * that call startSession and endSession, which add each foreground stretch to a running total.
 * Every method that reads or writes the shared fields holds one mutex. The session state is read
 * once and then cached, so a single session ID covers the whole process.
 */
package pellevan.saypromo.core

import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.UUID
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SessionTimer(private val app: SdkHub) : DefaultLifecycleObserver, SessionHost by app.sessionHost {

    /**
     * Keeps start, end, report and checkpoint loop from interleaving on the fields below.
     */
    private val mutex = Mutex()
    private var cached: TimerState? = null
    /**
     * Elapsed-realtime mark of the current foreground stretch; null while stopped.
     */
    private var resumedAt: Duration? = null
    private var accumulated = Duration.ZERO
    /**
     * Wall-clock seconds of the latest stop, cleared when the app returns to the foreground.
     */
    private var pausedSeconds: Long? = null
    private var firstSeconds: Long? = null

    override fun onStart(owner: LifecycleOwner) {
        // Clocks are read in the callback, before the launch, so scheduling delay doesn't shift
        // them; the monotonic clock measures durations and the wall clock stamps checkpoints.
        val elapsed = SystemClock.elapsedRealtime().milliseconds
        val wall = System.currentTimeMillis().milliseconds
        scope.launch { SessionStartTask(this@SessionTimer, elapsed, wall).execute() }
    }

    override fun onStop(owner: LifecycleOwner) {
        val elapsed = SystemClock.elapsedRealtime().milliseconds
        val wall = System.currentTimeMillis().milliseconds
        scope.launch { SessionEndTask(this@SessionTimer, elapsed, wall).execute() }
    }

    suspend fun startSession(now: Duration, wall: Duration) = mutex.withLock {
        val state = cached ?: withContext(dispatchers.ioDispatcher.value) { readSessionState() }.also { cached = it }
        // The first start of the process records the session start once
        if (firstSeconds == null) {
            firstSeconds = wall.inWholeSeconds
            withContext(dispatchers.ioDispatcher.value) { writeSessionStart(state) }
        }
        pausedSeconds = null
        resumedAt = now
    }

    suspend fun endSession(now: Duration, wall: Duration) = mutex.withLock {
        // A stop arriving before any start has been recorded changes nothing.
        val state = cached?.takeIf { firstSeconds != null } ?: return@withLock
        val resumed = resumedAt
        if (resumed != null) {
            // For example, resumed at 10s and stopped at 70s adds 60s; the clamp stops a negative
            // gap from lowering the total.
            accumulated += (now - resumed).coerceAtLeast(Duration.ZERO)
            resumedAt = null
        }
        pausedSeconds = wall.inWholeSeconds
        withContext(dispatchers.ioDispatcher.value) { writeSessionEnd(state) }
    }

    suspend fun readReport(): Triplet = mutex.withLock {
        val state = cached ?: withContext(dispatchers.ioDispatcher.value) { readSessionState() }.also { cached = it }
        val active = resumedAt
        val total = if (active != null) {
            // Includes the stretch still running, so the report is current without waiting for a
            // stop.
            accumulated + (SystemClock.elapsedRealtime().milliseconds - active).coerceAtLeast(Duration.ZERO)
        }
        else {
            accumulated
        }
        val first = firstSeconds ?: 0L
        val start = Checkpoint(state.sessionId, first, null, total.inWholeSeconds)
        val end = when {
            // After a stop in this process the end describes this session; if a later start
            // cleared pausedSeconds, the end time and length are both null.
            state.ended -> Checkpoint(state.sessionId, first, pausedSeconds, pausedSeconds?.let { accumulated.inWholeSeconds })
            else -> state.end
        }
        // state.start was loaded before this session saved its own start, so it is the previous
        // session's checkpoint.
        Triplet(state.kind, start, state.start, end)
    }

    /**
     * While a session runs in the foreground, stores its end as of now every
     * Timing.checkpointInterval, so a process killed without a stop still leaves its session's
     * length for the next start to read.
     */
    suspend fun runTimerLoop() {
        while (true) {
            delay(Timing.checkpointInterval)
            mutex.withLock {
                // Nothing is saved until a start has been recorded, or while the app is in the
                // background.
                val state = cached ?: return@withLock
                val first = firstSeconds ?: return@withLock
                val active = resumedAt ?: return@withLock
                val total = accumulated + (SystemClock.elapsedRealtime().milliseconds - active).coerceAtLeast(Duration.ZERO)
                val now = System.currentTimeMillis().milliseconds.inWholeSeconds
                withContext(dispatchers.ioDispatcher.value) {
                    preferences.saveSession(TimerState.END_PREFIX, Checkpoint(state.sessionId, first, now, total.inWholeSeconds))
                }
            }
        }
    }

    /** A new session, numbered after the stored count, with the checkpoints stored before it. */
    private fun readSessionState(): TimerState {
        val prefs = preferences.prefs.value
        // The install's first session is the one that finds no first app version stored.
        return TimerState(
            sessionId = UUID.randomUUID().toString(),
            kind = if (prefs.contains("first_app_version")) TimerState.KIND_REPEAT else TimerState.KIND_FIRST,
            start = preferences.loadSession(TimerState.START_PREFIX),
            end = preferences.loadSession(TimerState.END_PREFIX),
            count = prefs.getInt("app_session_count", 0) + 1,
        )
    }

    private suspend fun writeSessionStart(state: TimerState) = SessionStartWriter(this, state).run()

    /** Stores this session's start; the install's first session also keeps the app version. */
    internal fun saveSessionStart(state: TimerState) {
        preferences.saveSession(TimerState.START_PREFIX, Checkpoint(state.sessionId, firstSeconds ?: 0L, null, null))
        if (state.kind == TimerState.KIND_FIRST) preferences.saveFirstAppVersion(appVersion)
    }

    /** Stores this session's end as of this stop, with the foreground time counted so far. */
    private fun writeSessionEnd(state: TimerState) {
        // Lets readReport report this process's end instead of the end loaded from storage.
        state.ended = true
        preferences.saveSession(
            TimerState.END_PREFIX,
            Checkpoint(state.sessionId, firstSeconds ?: 0L, pausedSeconds, accumulated.inWholeSeconds),
        )
    }
}
