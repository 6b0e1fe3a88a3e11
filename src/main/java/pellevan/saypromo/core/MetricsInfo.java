package pellevan.saypromo.core;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class MetricsInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int LAST_REQUEST_FIELD_NUMBER = 3;
    public static final int SAMPLES_FIELD_NUMBER = 1;
    public static final int THROUGHPUT_KBPS_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    static final MetricsInfo DEFAULT_INSTANCE;
    int bitField0_;
    Internal.LongList samples_ = GeneratedMessageLite.emptyLongList();
    long throughputKbps_;
    ConnectionMetrics lastRequest_;

    static {
        MetricsInfo instance = new MetricsInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(MetricsInfo.class, instance);
    }

    public static ThroughputReportBuilder newBuilder() {
        return (ThroughputReportBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Copies the list before its first change, so a built message never changes.
     */
    private void ensureSamplesIsMutable() {
        if (!samples_.isModifiable()) {
            samples_ = GeneratedMessageLite.mutableCopy(samples_);
        }
    }

    void addAllSamples(Iterable values) {
        ensureSamplesIsMutable();
        AbstractMessageLite.addAll(values, samples_);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new MetricsInfo();
            case NEW_BUILDER:
                return new ThroughputReportBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0030\u0002\u1010\u0000\u0003\t", new Object[]{"bitField0_", "samples_", "throughputKbps_", "lastRequest_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (MetricsInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
