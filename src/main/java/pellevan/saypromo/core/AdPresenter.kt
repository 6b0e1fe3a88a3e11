/*
 * Drives one ad through its lifecycle states and turns load results and web-view callbacks into
 * tracking. On the load path, loadCoroutine fetches the creative for the original ReadyState, and
 * then the first of onLoadSuccess, onLoadError or onTimeout to run moves the LoadingState to
 * LoadedState or DestroyedState and notifies the listener. In DisplayedState the web callbacks
 * build click, display, event and close URLs that carry a client_time parameter and queue them on
 * debugEventReporter. onHidden, onDestroyed and onWebError end the ad through markDestroyed, which
 * clears the session and starts a prefetch. Most callbacks that arrive in the wrong state are only
 * logged as request_invalid_state.
 */
package pellevan.saypromo.core

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import pellevan.saypromo.SayPromoAdLoadError
import pellevan.saypromo.SayPromoAdShowError
import pellevan.saypromo.SayPromoThrowable

/**
 * Receives the web view's callbacks as a WebEventSink and delegates every AdContext member to
 * components.
 */
internal class AdPresenter(
    state: ReadyState,
    private val components: AdContext,
) : WebEventSink, AdContext by components {
    /**
     * Holds the prefetch coroutines that prefetch launches.
     */
    val scope = CoroutineScopeHolder(EmptyCoroutineContext)
    var state: AdState = state

    /** The ReadyState this ad was created in; the load fetches its place. */
    private val request: ReadyState = state

    @Synchronized
    override fun onClicked() {
        // Copying state into a local val lets each branch smart-cast it while keeping a single
        // read.
        when (val readyState = state) {
            is DisplayedState -> {
                trackEvent(readyState.record, "ad_clicked")
                readyState.listener.onClick(readyState.response.id)
            }
            else -> logInvalidState(readyState, "onOpenLink")
        }
    }

    @Synchronized
    override fun onClick(origin: String, params: Map<String, String?>?) {
        when (val readyState = state) {
            is DisplayedState -> {
                // When the response has no click URL, nothing is queued, and no invalid-state
                // event is logged either.
                val clickUrl = readyState.response.clickUrl ?: return
                val clientTimeString = getClientTime()
                // client_time replaces any existing value of that name. Entries in params with a
                // blank name or a null or blank value are dropped, so {"a":"1","b":null," ":"x"}
                // adds only a=1.
                val clickParams = clickUrl
                    .newBuilder()
                    .setQueryParameterIfPresent(clickUrl, "__ORIGIN__", origin)
                    .setQueryParameter(name = "client_time", value = clientTimeString)
                    .appendParams(params)
                    .build()
                debugEventReporter.addRequest(clickParams)
            }
            else -> logInvalidState(readyState, "onClick")
        }
    }

    @Synchronized
    override fun onDisplayed() {
        when (val readyState = state) {
            is DisplayedState -> {
                // The display request is optional, but the ad_shown event and the listener call
                // happen even when displayUrl is null.
                readyState.response.displayUrl?.let { displayUrl ->
                    val displayParams = displayUrl
                        .newBuilder()
                        .setQueryParameter(name = "client_time", value = getClientTime())
                        .build()
                    debugEventReporter.addRequest(displayParams)
                }
                trackEvent(readyState.record, "ad_shown")
                readyState.listener.onDisplayed(readyState.response.id)
            }
            else -> logInvalidState(readyState, "onDisplayed")
        }
    }

    @Synchronized
    override fun onDestroyed() {
        // A destroy that arrives after onHidden or onWebError finds DestroyedState and does
        // nothing, so the close request and onHidden are not sent twice.
        when (val readyState = state) {
            is DestroyedState -> {
                // nop
            }
            is DisplayedState -> {
                val response = readyState.response
                val record = readyState.record
                val listener = readyState.listener
                response.closeUrl?.let { closeUrl ->
                    val closeParams = closeUrl
                        .newBuilder()
                        .setQueryParameter(name = "client_time", value = getClientTime())
                        .build()
                    debugEventReporter.addRequest(closeParams)
                }
                trackEvent(record, "ad_destroyed", "Activity was destroyed by system")
                // The state is switched before the listener runs, so a listener that calls back
                // into this presenter finds DestroyedState.
                markDestroyed(record)
                listener.onHidden(response.id)
            }
            else -> logInvalidState(readyState, "onDestroyed")
        }
    }

    @Synchronized
    override fun onHidden() {
        when (val readyState = state) {
            is DisplayedState -> {
                val response = readyState.response
                val record = readyState.record
                val listener = readyState.listener
                response.closeUrl?.let { closeUrl ->
                    val closeParams = closeUrl
                        .newBuilder()
                        .setQueryParameter(name = "client_time", value = getClientTime())
                        .build()
                    debugEventReporter.addRequest(closeParams)
                }
                trackEvent(record, "ad_closed")
                markDestroyed(record)
                listener.onHidden(response.id)
            }
            else -> logInvalidState(readyState, "onHidden")
        }
    }

    @Synchronized
    fun onLoadSuccess(response: AdResponse) {
        // A success that arrives after onTimeout or onLoadError has already destroyed the ad is
        // ignored without logging.
        when (val readyState = state) {
            is LoadingState -> {
                val record = readyState.record
                // The state is set before the load request and the listener call, so onSuccess
                // already sees LoadedState.
                state = LoadedState(response, record)
                response.loadUrl?.let { loadUrl ->
                    val loadParams = loadUrl
                        .newBuilder()
                        .setQueryParameter(name = "client_time", value = getClientTime())
                        .build()
                    debugEventReporter.addRequest(loadParams)
                }
                trackEvent(record, "request_end_success")
                readyState.listener.onSuccess(response.id)
            }
            else -> {
                // nop
            }
        }
    }

    @Synchronized
    fun onLoadError(throwable: Throwable) {
        // The same LoadingState guard appears in onLoadSuccess and onTimeout, so only the first of
        // the three to run acts. The later ones return early.
        val loadingState = state as? LoadingState ?: return
        val record = loadingState.record
        state = DestroyedState(record)
        // Each SayPromoThrowable subtype listed here maps to the load error of the same name. Any
        // other throwable, including a web error, becomes Unknown.
        val error = when (throwable) {
            is SayPromoThrowable.IoFile -> SayPromoAdLoadError.IoFile(message = throwable.format())
            is SayPromoThrowable.IoServer -> SayPromoAdLoadError.IoServer(message = throwable.format())
            is SayPromoThrowable.NoFill -> SayPromoAdLoadError.NoFill(message = throwable.format())
            is SayPromoThrowable.NoInternet -> SayPromoAdLoadError.NoInternet(message = throwable.format())
            is SayPromoThrowable.NoSpace -> SayPromoAdLoadError.NoSpace(message = throwable.format())
            is SayPromoThrowable.Parse -> SayPromoAdLoadError.Parse(message = throwable.format())
            is SayPromoThrowable.Server -> SayPromoAdLoadError.Server(message = throwable.format())
            else -> SayPromoAdLoadError.Unknown(message = throwable.format())
        }
        // When the loading state has no response or the response has no impression URL, no load
        // impression request is sent.
        trackLoad(loadingState.response, error.message)
        trackEvent(record, "request_end_error")
        // Two events are sent in turn; for example, a NoFill failure gives request_end_error
        // followed by request_error_no_fill carrying the formatted message.
        when (error) {
            is SayPromoAdLoadError.IoFile -> trackEvent(record, "request_error_io_file", error.message)
            is SayPromoAdLoadError.IoServer -> trackEvent(record, "request_error_io_server", error.message)
            is SayPromoAdLoadError.NoFill -> trackEvent(record, "request_error_no_fill", error.message)
            is SayPromoAdLoadError.NoInternet -> trackEvent(record, "request_error_no_internet", error.message)
            is SayPromoAdLoadError.NoSpace -> trackEvent(record, "request_error_no_space", error.message)
            is SayPromoAdLoadError.Parse -> trackEvent(record, "request_error_parse", error.message)
            is SayPromoAdLoadError.Server -> trackEvent(record, "request_error_server", error.message)
            else -> trackEvent(record, "request_error_unknown", error.message)
        }
        // The prefetch is started before the listener hears of the error.
        prefetch(record.placement)
        loadingState.listener.onError(error)
    }

    @Synchronized
    override fun onStarted() {
        // nop
    }

    @Synchronized
    override fun onWebError(throwable: SayPromoThrowable.Web) {
        when (val readyState = state) {
            is DisplayedState -> {
                val response = readyState.response
                val record = readyState.record
                val listener = readyState.listener
                // The web failure is wrapped as a show error, so the listener receives it together
                // with the response id.
                val error = SayPromoAdShowError.Web(message = throwable.format())
                trackImpression(response, error.message)
                trackEvent(record, "ad_failed", error.message)
                markDestroyed(record)
                listener.onError(error, response.id)
            }
            else -> logInvalidState(readyState, "onWebError")
        }
    }

    @Synchronized
    override fun onEvent(event: String, extra: String, origin: String, params: Map<String, String?>?) {
        when (val readyState = state) {
            is DisplayedState -> {
                val eventUrl = readyState.response.eventUrl ?: return
                val eventParams = eventUrl
                    .newBuilder()
                    .setQueryParameterIfPresent(eventUrl, "__EVENT__", event)
                    .setQueryParameterIfPresent(eventUrl, "__EXTRA__", extra)
                    .setQueryParameterIfPresent(eventUrl, "__ORIGIN__", origin)
                    .setQueryParameter(name = "client_time", value = getClientTime())
                    .appendParams(params)
                    .build()
                debugEventReporter.addRequest(eventParams)
            }
            else -> logInvalidState(readyState, "onEvent")
        }
    }

    /** The load that SayPromoAdWrapper.load starts once the state is LoadingState. */
    suspend fun loadCoroutine() {
        // The state is read under the instance lock. If it is not LoadingState (for example,
        // already timed out), the fetch is skipped.
        val loading = synchronized(this) { state as? LoadingState } ?: return
        // Stores this coroutine's Job in the LoadingState so that cancelJob can stop the fetch.
        loading.job = currentCoroutineContext()[Job]
        // The fetch uses the ReadyState captured at construction, not the current state.
        FetchCreativeLambda(this, loading.record, request).execute()
    }

    /** Started beside loadCoroutine; reports Timeout if the load is still pending then. */
    suspend fun loadTimeoutCoroutine(record: AdRecord, state: ReadyState) {
        DelayedCallLambda(this).execute()
    }

    fun cancelJob(job: Job?, reason: String) {
        // A null job is a no-op. The reason becomes the message of the CancellationException.
        job?.cancel(CancellationException(reason))
    }

    /** Fetches the next answer for the place ahead of time, so the next load can use it. */
    private suspend fun runPrefetch(placement: String) {
        services.getCreativeRepository().prefetch(placement)
    }

    private fun getClientTime(): String {
        // clockSource is read as milliseconds and formatted by timeFormatter into the client_time value.
        return timeFormatter.formatTime(clockSource.get())
    }

    // Cancels any pending load before starting a new one.
    fun prefetch(placement: String) {
        scope.coroutineContext.cancelChildren()
        // The prefetch runs on the default dispatcher, with CoroutineDefaults.errorHandler and
        // CoroutineDefaults.nonCancellable added to the context.
        val context = services.getDispatchers().defaultDispatcher.value + CoroutineDefaults.errorHandler + CoroutineDefaults.nonCancellable
        scope.launch(context) {
            runPrefetch(placement)
        }
    }

    @Synchronized
    fun onTimeout() {
        // Only a load that is still pending times out. Once onLoadSuccess or onLoadError has
        // replaced the LoadingState, this returns.
        val loadingState = state as? LoadingState ?: return
        val record = loadingState.record
        state = DestroyedState(record)
        trackLoad(loadingState.response, "Cancel: internal")
        trackEvent(record, "request_end_cancel", "internal")
        prefetch(record.placement)
        // The message embeds Timeouts.loadTimeout, giving text of the form "Timeout error
        // (<timeout>)".
        loadingState.listener.onError(SayPromoAdLoadError.Timeout("Timeout error (${Timeouts.loadTimeout})"))
    }

    fun trackEvent(record: AdRecord, name: String, extra: String? = null) {
        debugEventReporter.reportEvent(record, name, extra, null, null)
    }

    /**
     * This is not synchronized itself and relies on its callers holding the instance lock.
     * sessionGate has its own lock, which is held only while the session is cleared.
     */
    fun markDestroyed(record: AdRecord) {
        state = DestroyedState(record)
        synchronized(sessionGate) {
            sessionGate.session = null
        }
        prefetch(record.placement)
    }

    fun logInvalidState(state: AdState, event: String) {
        // A ReadyState carries no AdRecord, so a temporary one is built from its placementId and
        // id and stamped with the current clock read as milliseconds.
        val (record, stateName) = when (state) {
            is ReadyState -> AdRecord(
                createdAt = clockSource.get().toDuration(unit = DurationUnit.MILLISECONDS),
                placement = state.placementId,
                id = state.id,
                false,
            ) to "Empty"
            is LoadingState -> state.record to "Loading"
            is LoadedState -> state.record to "Loaded"
            is DisplayedState -> state.record to "Displayed"
            is DestroyedState -> state.record to "Destroyed"
        }
        trackEvent(record, "request_invalid_state", "$event: $stateName")
    }

    /**
     * The extra text gets the prefix "[load] ", so onTimeout's "Cancel: internal" is sent as
     * extra=[load] Cancel: internal.
     */
    private fun trackLoad(response: AdResponse?, extra: String) {
        val impressionUrl = response?.impressionUrl ?: return
        val impressionParams = extra.let { extra ->
            impressionUrl
                .newBuilder()
                .setQueryParameter(name = "client_time", value = getClientTime())
                .setQueryParameter("extra", value = "[load] $extra")
                .build()
        }
        debugEventReporter.addRequest(impressionParams)
    }

    /**
     * This is the show-side counterpart of trackLoad, and it uses the prefix "[impression] ".
     */
    private fun trackImpression(response: AdResponse?, extra: String) {
        val impressionUrl = response?.impressionUrl ?: return
        val impressionParams = impressionUrl
            .newBuilder()
            .setQueryParameter(name = "client_time", value = getClientTime())
            .setQueryParameter(name = "extra", "[impression] $extra")
            .build()
        debugEventReporter.addRequest(impressionParams)
    }

    /**
     * Keeps only entries whose name is not blank and whose value is neither null nor blank.
     */
    private fun Map<String, String?>.filterInvalidParams(): Sequence<Map.Entry<String, String?>> = asSequence()
        .filter { (name, value) -> !name.isBlank() && value != null && !value.isBlank() }

    private fun HttpUrl.Builder.appendParam(name: String, value: String) {
        setQueryParameter(name, value)
    }

    private fun HttpUrl.Builder.appendAll(
        params: Map<String, String?>?,
        appender: HttpUrl.Builder.(String, String) -> Unit,
    ): HttpUrl.Builder {
        // Values are non-null at this point because filterInvalidParams dropped the null ones.
        params?.filterInvalidParams()?.forEach { (name, value) -> appender(name, value!!) }
        return this
    }

    private fun HttpUrl.Builder.appendParams(params: Map<String, String?>?): HttpUrl.Builder {
        return appendAll(params) { name, value -> appendParam(name, value) }
    }
}
