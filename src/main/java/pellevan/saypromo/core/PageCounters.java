package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PageCounters extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int COUNT_FIELD_NUMBER = 1;
    public static final int CURRENT_FIELD_NUMBER = 2;
    public static final int FIRST_FIELD_NUMBER = 4;
    private static volatile Parser PARSER;
    public static final int PREVIOUS_FIELD_NUMBER = 3;
    static final PageCounters DEFAULT_INSTANCE = new PageCounters();
    long count_;
    PlaybackEvent current_;
    PlaybackEvent first_;
    PlaybackEvent previous_;

    static {
        GeneratedMessageLite.registerDefaultInstance(PageCounters.class, DEFAULT_INSTANCE);
    }

    public static PageCountersBuilder newBuilder() {
        return (PageCountersBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new PageCounters();
            }
            case NEW_BUILDER: {
                return new PageCountersBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] fields = new Object[]{"count_", "current_", "previous_", "first_"};
                return GeneratedMessageLite.newMessageInfo(PageCounters.DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0010\u0002\t\u0003\t\u0004\t", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return PageCounters.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = PageCounters.PARSER;
                if(parser == null) {
                    synchronized(PageCounters.class) {
                        Parser created = PageCounters.PARSER;
                        if(created == null) {
                            created = new GeneratedMessageLite.DefaultInstanceBasedParser<>(PageCounters.DEFAULT_INSTANCE);
                            PageCounters.PARSER = created;
                        }
                        return created;
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }
}
