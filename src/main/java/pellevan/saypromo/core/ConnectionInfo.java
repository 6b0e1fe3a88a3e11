package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ConnectionInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CARRIER_FIELD_NUMBER = 1;
    public static final int CONSTRAINED_FIELD_NUMBER = 4;
    public static final int EXPENSIVE_FIELD_NUMBER = 5;
    public static final int HTTP_PROXY_FIELD_NUMBER = 6;
    public static final int MCC_FIELD_NUMBER = 7;
    public static final int MNC_FIELD_NUMBER = 8;
    public static final int OPENRTB_TYPE_FIELD_NUMBER = 3;
    public static final int SIM_COUNTRY_CODE_FIELD_NUMBER = 9;
    public static final int TYPE_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    static final ConnectionInfo DEFAULT_INSTANCE;
    int bitField0_;
    String carrier_ = "";
    String type_ = "";
    long openrtbType_;
    boolean constrained_;
    boolean expensive_;
    String httpProxy_ = "";
    String mcc_ = "";
    String mnc_ = "";
    String simCountryCode_ = "";

    static {
        ConnectionInfo instance = new ConnectionInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ConnectionInfo.class, instance);
    }

    public static TelephonyInfoBuilder newBuilder() {
        return (TelephonyInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ConnectionInfo();
            case NEW_BUILDER:
                return new TelephonyInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0001\u0001\t\t\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0010\u0004\u0007\u0005\u0007\u0006\u1208\u0001\u0007\u1208\u0002\b\u1208\u0003\t\u1208\u0004", new Object[]{"bitField0_", "carrier_", "type_", "openrtbType_", "constrained_", "expensive_", "httpProxy_", "mcc_", "mnc_", "simCountryCode_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectionInfo.class) {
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
