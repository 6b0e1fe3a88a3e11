package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DeviceTimeInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {

    private static volatile Parser PARSER;
    static final DeviceTimeInfo DEFAULT_INSTANCE;
    long elapsedRealtimeMs_;
    long uptime_;
    long bootTimeMs_;
    long utcOffsetMinutes_;
    String time_ = "";
    String timeZone_ = "";

    public static final int UPTIME_FIELD_NUMBER = 1;
    public static final int BOOT_TIME_MS_FIELD_NUMBER = 2;
    public static final int ELAPSED_REALTIME_MS_FIELD_NUMBER = 3;
    public static final int UTC_OFFSET_MINUTES_FIELD_NUMBER = 4;
    public static final int TIME_FIELD_NUMBER = 5;
    public static final int TIME_ZONE_FIELD_NUMBER = 6;

    static {
        DeviceTimeInfo instance = new DeviceTimeInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(DeviceTimeInfo.class, instance);
    }

    public static DeviceTimeInfoBuilder newBuilder() {
        return (DeviceTimeInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceTimeInfo();
            case NEW_BUILDER:
                return new DeviceTimeInfoBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] fields = new Object[]{"uptime_", "bootTimeMs_", "elapsedRealtimeMs_", "utcOffsetMinutes_", "time_", "timeZone_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0010\u0002\u0010\u0003\u0010\u0004\u0010\u0005\u0208\u0006\u0208", fields);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser != null) return parser;
                synchronized (DeviceTimeInfo.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
