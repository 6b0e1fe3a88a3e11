package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ConnectionMetrics extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CONNECT_MS_FIELD_NUMBER = 6;
    static final ConnectionMetrics DEFAULT_INSTANCE;
    public static final int DNS_MS_FIELD_NUMBER = 5;
    private static volatile Parser PARSER = null;
    public static final int RESPONSE_BYTES_FIELD_NUMBER = 4;
    public static final int REUSED_CONNECTION_FIELD_NUMBER = 9;
    public static final int THROUGHPUT_KBPS_FIELD_NUMBER = 10;
    public static final int TIMESTAMP_MS_FIELD_NUMBER = 1;
    public static final int TLS_MS_FIELD_NUMBER = 7;
    public static final int TOTAL_MS_FIELD_NUMBER = 3;
    public static final int TTFB_MS_FIELD_NUMBER = 8;
    public static final int URL_FIELD_NUMBER = 2;
    int bitField0_;
    long connectMs_;
    long dnsMs_;
    long responseBytes_;
    boolean reusedConnection_;
    long throughputKbps_;
    long timestampMs_;
    long tlsMs_;
    long totalMs_;
    long ttfbMs_;
    String url_ = "";

    static {
        ConnectionMetrics instance = new ConnectionMetrics();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ConnectionMetrics.class, instance);
    }

    public static ConnectionMetricsBuilder newBuilder() {
        return (ConnectionMetricsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConnectionMetrics();
            case NEW_BUILDER:
                return new ConnectionMetricsBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0000\u0001\u0001\n\n\u0000\u0000\u0000\u0001\u0010\u0002\u0208\u0003\u0010\u0004\u0010\u0005\u1010\u0000\u0006\u1010\u0001\u0007\u1010\u0002\b\u1010\u0003\t\u1007\u0004\n\u1010\u0005", new Object[]{"bitField0_", "timestampMs_", "url_", "totalMs_", "responseBytes_", "dnsMs_", "connectMs_", "tlsMs_", "ttfbMs_", "reusedConnection_", "throughputKbps_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectionMetrics.class) {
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
