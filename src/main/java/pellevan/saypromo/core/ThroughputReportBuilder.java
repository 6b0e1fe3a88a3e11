/*
 * Fills a MetricsInfo protobuf message with a throughput figure, a sample list and the last
 * request's connection metrics. Each setter calls copyOnWrite first, so messages already built
 * from this builder stay unchanged. Every setter returns the builder, so calls can be chained.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public final class ThroughputReportBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public ThroughputReportBuilder() {
        super(MetricsInfo.DEFAULT_INSTANCE);
    }

    public final ThroughputReportBuilder setThroughputKbps(long value) {
        copyOnWrite();
        MetricsInfo instance = (MetricsInfo) this.instance;
        // Bit 0 (value 1) of bitField0_ marks the throughput as set.
        instance.bitField0_ |= 1;
        instance.throughputKbps_ = value;
        return this;
    }

    public final ThroughputReportBuilder setSamples(List list) {
        copyOnWrite();
        ((MetricsInfo) this.instance).addAllSamples(list);
        return this;
    }

    public final ThroughputReportBuilder setLastRequest(ConnectionMetrics value) {
        copyOnWrite();
        MetricsInfo instance = (MetricsInfo) this.instance;
        instance.getClass();
        // A null value throws NullPointerException here, before the field is assigned.
        value.getClass();
        instance.lastRequest_ = value;
        return this;
    }
}
