package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class BatteryInfo extends GeneratedMessageLite<BatteryInfo, BatteryInfoBuilder> implements MessageLiteOrBuilder {
    public static final int LEVEL_FIELD_NUMBER = 1;
    public static final int LOW_POWER_MODE_FIELD_NUMBER = 3;
    public static final int STATUS_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    static final BatteryInfo DEFAULT_INSTANCE;
    long level_;
    String status_ = "";
    boolean lowPowerMode_;

    static {
        BatteryInfo instance = new BatteryInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(BatteryInfo.class, instance);
    }

    public static BatteryInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new BatteryInfo();
            case NEW_BUILDER:
                return new BatteryInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0010\u0002\u0208\u0003\u0007", new Object[]{"level_", "status_", "lowPowerMode_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (BatteryInfo.class) {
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
