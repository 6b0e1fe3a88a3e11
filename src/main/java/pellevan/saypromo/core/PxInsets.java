package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PxInsets extends GeneratedMessageLite<PxInsets, PxInsetsBuilder> implements MessageLiteOrBuilder {
    public static final int BOTTOM_PX_FIELD_NUMBER = 3;
    static final PxInsets DEFAULT_INSTANCE;
    public static final int LEFT_PX_FIELD_NUMBER = 2;
    private static volatile Parser<PxInsets> PARSER = null;
    public static final int RIGHT_PX_FIELD_NUMBER = 4;
    public static final int TOP_PX_FIELD_NUMBER = 1;
    long bottomPx_;
    long leftPx_;
    long rightPx_;
    long topPx_;

    static {
        PxInsets pxInsets = new PxInsets();
        DEFAULT_INSTANCE = pxInsets;
        GeneratedMessageLite.registerDefaultInstance(PxInsets.class, pxInsets);
    }

    public static PxInsetsBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<PxInsets> parser;
        switch (methodToInvoke) {
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0010\u0002\u0010\u0003\u0010\u0004\u0010", new Object[]{"topPx_", "leftPx_", "bottomPx_", "rightPx_"});
            case NEW_MUTABLE_INSTANCE:
                return new PxInsets();
            case NEW_BUILDER:
                return new PxInsetsBuilder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PxInsets> parser2 = PARSER;
                if (parser2 != null) {
                    return parser2;
                }
                synchronized (PxInsets.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser;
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
