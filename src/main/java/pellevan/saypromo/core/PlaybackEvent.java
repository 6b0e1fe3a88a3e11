package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PlaybackEvent extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ID_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    public static final int START_FIELD_NUMBER = 2;
    static final PlaybackEvent DEFAULT_INSTANCE = new PlaybackEvent();
    int bitField0_;
    long duration_;
    long end_;
    long start_;
    String id_ = "";

    public static final int END_FIELD_NUMBER = 3;
    public static final int DURATION_FIELD_NUMBER = 4;

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PlaybackEvent();
            case NEW_BUILDER:
                return new PlaybackEventBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\u0001\u0001\u0004\u0004\0\0\0\u0001\u0208\u0002\u0010\u0003\u1010\0\u0004\u1010\u0001", new Object[]{"bitField0_", "id_", "start_", "end_", "duration_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser defaultInstanceBasedParser = PARSER;
                if (defaultInstanceBasedParser == null) {
                    synchronized (PlaybackEvent.class) {
                        defaultInstanceBasedParser = PARSER;
                        if (defaultInstanceBasedParser == null) {
                            defaultInstanceBasedParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = defaultInstanceBasedParser;
                        }
                    }
                }
                return defaultInstanceBasedParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PlaybackEvent.class, DEFAULT_INSTANCE);
    }

    public static PlaybackEventBuilder newBuilder() {
        return (PlaybackEventBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
