/*
 * Builder for the ConnectionMetrics protobuf message that writes each field through copyOnWrite.
 * Timestamp, URL, total time and response bytes are plain fields with chainable setters. DNS,
 * connect, TLS, time-to-first-byte, connection reuse and throughput each also set one presence bit
 * in bitField0_ (1, 2, 4, 8, 16, 32). The four timing setters and setReusedConnection return void,
 * so they must be called as separate statements rather than chained; for example, setting DNS and
 * TLS leaves bitField0_ at 1 | 4 = 5.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ConnectionMetricsBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ConnectionMetricsBuilder() {
        super(ConnectionMetrics.DEFAULT_INSTANCE);
    }

    public final ConnectionMetricsBuilder setTimestampMs(long timestampMs) {
        copyOnWrite();
        ((ConnectionMetrics) this.instance).timestampMs_ = timestampMs;
        return this;
    }

    public final ConnectionMetricsBuilder setUrl(String url) {
        copyOnWrite();
        ConnectionMetrics metrics = (ConnectionMetrics) this.instance;
        // A null URL throws NullPointerException here, after copyOnWrite but before the field is
        // written.
        url.getClass();
        metrics.url_ = url;
        return this;
    }

    public final ConnectionMetricsBuilder setTotalMs(long totalMs) {
        copyOnWrite();
        ((ConnectionMetrics) this.instance).totalMs_ = totalMs;
        return this;
    }

    public final ConnectionMetricsBuilder setResponseBytes(long responseBytes) {
        copyOnWrite();
        ((ConnectionMetrics) this.instance).responseBytes_ = responseBytes;
        return this;
    }

    /**
     * Returns void, unlike the setters above, so it ends any call chain.
     */
    public final void setDnsMs(long dnsMs) {
        copyOnWrite();
        ConnectionMetrics metrics = (ConnectionMetrics) this.instance;
        metrics.bitField0_ |= 1;
        metrics.dnsMs_ = dnsMs;
    }

    public final void setConnectMs(long connectMs) {
        copyOnWrite();
        ConnectionMetrics metrics = (ConnectionMetrics) this.instance;
        metrics.bitField0_ |= 2;
        metrics.connectMs_ = connectMs;
    }

    public final void setTlsMs(long tlsMs) {
        copyOnWrite();
        ConnectionMetrics metrics = (ConnectionMetrics) this.instance;
        metrics.bitField0_ |= 4;
        metrics.tlsMs_ = tlsMs;
    }

    public final void setTtfbMs(long ttfbMs) {
        copyOnWrite();
        ConnectionMetrics metrics = (ConnectionMetrics) this.instance;
        metrics.bitField0_ |= 8;
        metrics.ttfbMs_ = ttfbMs;
    }

    public final void setReusedConnection(boolean reusedConnection) {
        copyOnWrite();
        ConnectionMetrics metrics = (ConnectionMetrics) this.instance;
        metrics.bitField0_ |= 16;
        metrics.reusedConnection_ = reusedConnection;
    }

    /**
     * Chainable again; bit 32 records that throughput was set, even to zero.
     */
    public final ConnectionMetricsBuilder setThroughputKbps(long throughputKbps) {
        copyOnWrite();
        ConnectionMetrics metrics = (ConnectionMetrics) this.instance;
        metrics.bitField0_ |= 32;
        metrics.throughputKbps_ = throughputKbps;
        return this;
    }
}
