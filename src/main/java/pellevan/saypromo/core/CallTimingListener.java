/*
 * Times the phases of an OkHttp call. Each start callback stamps the current time, and the
 * matching end callback stores the difference. When response headers arrive, the listener hands
 * the DNS, connect and TLS durations, the reuse flag and the total time since callStart to the
 * sink. Timestamps come from SystemClock.elapsedRealtime, which is monotonic, so changes to the
 * wall clock don't skew durations. A phase that never ran keeps its duration null, as DNS and
 * connect do when a pooled connection serves the call.
 */
package pellevan.saypromo.core;

import android.os.SystemClock;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

public final class CallTimingListener extends EventListener {
    public final Clock clock;
    public final SdkMarker sink;
    public long dnsStartMs;
    /**
     * Null until dnsEnd fires; the boxed Long lets "no DNS lookup" differ from a zero-length
     * lookup, and connectDurationMs and tlsDurationMs follow the same rule.
     */
    public Long dnsDurationMs;
    public long connectStartMs;
    public Long connectDurationMs;
    public long tlsStartMs;
    public Long tlsDurationMs;
    // Stays true when no new connection is opened, i.e. a pooled connection was reused
    public boolean connectionReused;
    public long callStartMs;

    public CallTimingListener(Clock clock, SdkMarker sink) {
        this.clock = clock;
        this.sink = sink;
        this.connectionReused = true;
    }

    public final long nowMs() {
        ((ClockImpl) this.clock).getClass();
        return JavaDurations.inWholeMilliseconds(DurationKt.toDuration(SystemClock.elapsedRealtime(), DurationUnit.MILLISECONDS));
    }

    @Override
    public final void callStart(Call call) {
        this.callStartMs = this.nowMs();
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress,
                           Proxy proxy, Protocol protocol) {
        // Example: connectStart at 1000 ms and connectEnd at 1040 ms store 40. OkHttp reports the
        // TLS handshake inside the connect phase, so this figure includes tlsDurationMs.
        this.connectDurationMs = this.nowMs() - this.connectStartMs;
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Any fresh connect attempt marks the call as not reused; without this line every call
        // would report reuse.
        this.connectionReused = false;
        this.connectStartMs = this.nowMs();
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
        this.dnsDurationMs = this.nowMs() - this.dnsStartMs;
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
        this.dnsStartMs = this.nowMs();
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        ((NetworkSpeedTracker) this.sink).attachResult(call.request().url(), new CallTimings(this.connectDurationMs, this.dnsDurationMs, this.connectionReused, this.tlsDurationMs, this.nowMs() - this.callStartMs));
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        this.tlsDurationMs = this.nowMs() - this.tlsStartMs;
    }

    @Override
    public final void secureConnectStart(Call call) {
        this.tlsStartMs = this.nowMs();
    }
}
