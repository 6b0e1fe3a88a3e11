package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SuaInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ARCHITECTURE_FIELD_NUMBER = 2;
    public static final int BITNESS_FIELD_NUMBER = 4;
    public static final int MOBILE_FIELD_NUMBER = 3;
    public static final int MODEL_FIELD_NUMBER = 5;
    public static final int PLATFORM_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    static final SuaInfo DEFAULT_INSTANCE;
    int bitField0_;
    PlatformInfo platform_;
    String architecture_ = "";
    long mobile_;
    String bitness_ = "";
    String model_ = "";

    static {
        SuaInfo instance = new SuaInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(SuaInfo.class, instance);
    }

    public static SuaInfoBuilder newBuilder() {
        return (SuaInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SuaInfo();
            case NEW_BUILDER:
                return new SuaInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\t\u0002\u0208\u0003\u0010\u0004\u0208\u0005\u1208\u0000", new Object[]{"bitField0_", "platform_", "architecture_", "mobile_", "bitness_", "model_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SuaInfo.class) {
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
