/*
 * Builds debug-event URLs for an ad record and appends them to the ClientState request list, under
 * a lock on that state, instead of sending them itself. reportEvent reads the timer, URL builder
 * and client state from the ClientGraph taken from the hub at construction. It stamps each event
 * with a shared sequence number and the time elapsed since the record was created, then adds
 * device, app and SDK query parameters. addRequest appends an already built URL through the same
 * lock, and the getters forward to the wrapped graph.
 */
package pellevan.saypromo.core;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;

public final class DebugEventReporter implements ClientGraph {
    /**
     * Taken once from the hub. Every getter and both public methods read through it, so a later
     * change to the hub's graph is not seen.
     */
    public final ClientGraph graph;
    /**
     * Starts at 0 and incrementAndGet runs before use, so the first event of an unblocked record gets sequence 1.
     * Three events get 1, 2 and 3.
     */
    public final AtomicLong sequence = new AtomicLong(0);

    public DebugEventReporter(SdkHub hub) {
        this.graph = hub.getClientGraph();
    }

    @Override
    public ClientState getClientState() {
        return this.graph.getClientState();
    }

    public final void addRequest(HttpUrl url) {
        ClientState clientState = this.graph.getClientState();
        // Locking on the ClientState object keeps additions from addRequest and reportEvent from
        // interleaving. Any other code that touches requests needs the same monitor.
        synchronized (clientState) {
            clientState.requests.add(url);
        }
    }

    @Override
    public DeadlineTracker getTimer() {
        return this.graph.getTimer();
    }

    @Override
    public AdUrlBuilder getUrlBuilder() {
        return this.graph.getUrlBuilder();
    }

    /**
     * Fills default arguments from the bit mask. When bit 4 is set, the caller's str2 is ignored
     * and null is sent as str1, and int1 and int2 are always null. For example, i = 4 drops str2,
     * while i = 0 passes it through.
     */
    public static void reportEventWithDefaults(DebugEventReporter debugEventReporter, AdRecord adRecord, String str, String str2, int i) {
        String str3;
        if ((i & 4) != 0) {
            str3 = null;
        } else {
            str3 = str2;
        }
        debugEventReporter.reportEvent(adRecord, str, str3, null, null);
    }

    public final void reportEvent(AdRecord adRecord, String event, String str1, Long int1, Long int2) {
        // Stays empty unless int2 is given, so a missing int2 is still sent, with an empty value,
        // rather than left out.
        String int2Value = "";
        // A blocked record sends nothing and does not advance the sequence.
        if (!adRecord.blocked) {
            // The number is taken before the URL is built, so two threads can append their URLs in
            // the opposite order to their sequence numbers.
            long sequenceNumber = this.sequence.incrementAndGet();
            // DeadlineTracker yields zero when createdAt is ahead of the current wall clock, so
            // difftime cannot go below zero.
            long elapsed = this.graph.getTimer().timeSince(adRecord.getCreatedAt());
            AdUrlBuilder urlBuilder = this.graph.getUrlBuilder();
            // Truncated to whole milliseconds for difftime; an elapsed 1.5 s is sent as 1500.
            long elapsedMillis = JavaDurations.inWholeMilliseconds(elapsed);
            String id = adRecord.id;
            String placement = adRecord.placement;
            TimeFormatter timeFormatter = urlBuilder.delegate.getTimeFormatter();
            // The wall-clock time of this report, formatted by the graph's TimeFormatter. It goes
            // last in the query as the time parameter.
            String formattedTime = timeFormatter.formatTime(System.currentTimeMillis());
            HttpUrl.Builder builder = HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(new HttpUrl.Builder().scheme("https").host("api.adnet.example").addPathSegment("ad").addPathSegment("debug"), "bundle", urlBuilder.delegate.getBundleInfo().packageName), "device", urlBuilder.delegate.getDeviceInfo().getDeviceName());
            // When there is no advertising ID object or its ID is null, a constant all-zero
            // identifier is sent as idfa.
            AdvertisingId idInfo = urlBuilder.delegate.getAdvertisingInfo().advertisingId;
            // Parameters are appended in this fixed order, mixing the HttpUrls helper with direct
            // builder calls. The event name, record id, placement, sequence number and the
            // caller's str1 all end up in the query.
            HttpUrl.Builder withParams = HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(HttpUrls.addQueryParameter(
                    builder.addQueryParameter("idfa", idInfo != null && idInfo.getId() != null ? idInfo.getId() : "00000000-0000-0000-0000-000000000000"),
                    "idfv", urlBuilder.delegate.getHashedIdProvider().getHashedId()),
                    "locale", urlBuilder.delegate.getDeviceInfo().getLocaleName()),
                    "os", urlBuilder.delegate.getDeviceInfo().getPlatform()),
                    "place", placement)
                    .addQueryParameter("sdk_version", String.valueOf(2026120101))
                    .addQueryParameter("sdk_version_name", "2026.1201.0-rc.1")
                    .addQueryParameter("version", String.valueOf(30)),
                    "appVersion", urlBuilder.delegate.getBundleInfo().versionInfo.versionName)
                    .addQueryParameter("difftime", String.valueOf(elapsedMillis))
                    .addQueryParameter("event", event),
                    "id", id),
                    "os_build", urlBuilder.delegate.getDeviceInfo().getBuildId())
                    .addQueryParameter("os_version", String.valueOf(urlBuilder.delegate.getDeviceInfo().getSdkInt()))
                    .addQueryParameter("sequence", String.valueOf(sequenceNumber)),
                    "str1", str1);
            // A null int1 is sent as an empty string. For example, int1 = 7 and int2 = null give
            // int1=7 and an empty int2 in the query.
            String int1Text = int1 != null ? int1.toString() : null;
            String int2Text = int2 != null ? int2.toString() : null;
            if (int2Text != null) {
                int2Value = int2Text;
            }
            // build() turns the builder into an immutable HttpUrl before it is queued.
            HttpUrl url = HttpUrls.addQueryParameter(withParams.addQueryParameter("int1", int1Text == null ? "" : int1Text).addQueryParameter("int2", int2Value), "time", formattedTime).build();
            ClientState clientState = this.graph.getClientState();
            // Uses the same monitor as addRequest, so the two writers never interleave on the
            // list.
            synchronized (clientState) {
                clientState.requests.add(url);
            }
        }
    }
}
