package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PtInsets extends GeneratedMessageLite<PtInsets, PtInsetsBuilder> implements MessageLiteOrBuilder {
    public static final int BOTTOM_PT_FIELD_NUMBER = 3;
    static final PtInsets DEFAULT_INSTANCE;
    public static final int LEFT_PT_FIELD_NUMBER = 2;
    private static volatile Parser<PtInsets> PARSER = null;
    public static final int RIGHT_PT_FIELD_NUMBER = 4;
    public static final int TOP_PT_FIELD_NUMBER = 1;
    private long bottomPt_;
    private long leftPt_;
    private long rightPt_;
    private long topPt_;

    static {
        PtInsets ptInsets = new PtInsets();
        DEFAULT_INSTANCE = ptInsets;
        GeneratedMessageLite.registerDefaultInstance(PtInsets.class, ptInsets);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<PtInsets> parser;
        switch (methodToInvoke) {
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0010\u0002\u0010\u0003\u0010\u0004\u0010", new Object[]{"topPt_", "leftPt_", "bottomPt_", "rightPt_"});
            case NEW_MUTABLE_INSTANCE:
                return new PtInsets();
            case NEW_BUILDER:
                return new PtInsetsBuilder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PtInsets> parser2 = PARSER;
                if (parser2 != null) {
                    return parser2;
                }
                synchronized (PtInsets.class) {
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
