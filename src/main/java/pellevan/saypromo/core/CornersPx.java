package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class CornersPx extends GeneratedMessageLite<CornersPx, CornersPxBuilder> implements MessageLiteOrBuilder {
    public static final int BL_PX_FIELD_NUMBER = 3;
    public static final int BR_PX_FIELD_NUMBER = 4;
    static final CornersPx DEFAULT_INSTANCE;
    private static volatile Parser<CornersPx> PARSER = null;
    public static final int TL_PX_FIELD_NUMBER = 1;
    public static final int TR_PX_FIELD_NUMBER = 2;
    long blPx_;
    long brPx_;
    long tlPx_;
    long trPx_;

    static {
        CornersPx cornersPx = new CornersPx();
        DEFAULT_INSTANCE = cornersPx;
        GeneratedMessageLite.registerDefaultInstance(CornersPx.class, cornersPx);
    }

    public static CornersPxBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<CornersPx> parser;
        switch (methodToInvoke) {
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0010\u0002\u0010\u0003\u0010\u0004\u0010", new Object[]{"tlPx_", "trPx_", "blPx_", "brPx_"});
            case NEW_MUTABLE_INSTANCE:
                return new CornersPx();
            case NEW_BUILDER:
                return new CornersPxBuilder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CornersPx> parser2 = PARSER;
                if (parser2 != null) {
                    return parser2;
                }
                synchronized (CornersPx.class) {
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
