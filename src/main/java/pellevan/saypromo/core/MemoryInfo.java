package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class MemoryInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int FREE_FIELD_NUMBER = 2;
    public static final int LOW_MEMORY_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;
    public static final int THRESHOLD_FIELD_NUMBER = 4;
    public static final int TOTAL_FIELD_NUMBER = 1;
    public static final int TRIM_MEMORY_LEVEL_FIELD_NUMBER = 5;
    static final MemoryInfo DEFAULT_INSTANCE = new MemoryInfo();
    int bitField0_;
    long free_;
    boolean lowMemory_;
    long threshold_;
    long total_;
    long trimMemoryLevel_;

    static {
        GeneratedMessageLite.registerDefaultInstance(MemoryInfo.class, DEFAULT_INSTANCE);
    }

    public static MemoryInfoBuilder newBuilder() {
        return (MemoryInfoBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new MemoryInfo();
            }
            case NEW_BUILDER: {
                return new MemoryInfoBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] fields = new Object[]{"bitField0_", "total_", "free_", "lowMemory_", "threshold_", "trimMemoryLevel_"};
                return GeneratedMessageLite.newMessageInfo(MemoryInfo.DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0010\u0002\u0010\u0003\u1007\u0000\u0004\u1010\u0001\u0005\u1010\u0002", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return MemoryInfo.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = MemoryInfo.PARSER;
                if(parser == null) {
                    Parser created;
                    synchronized(MemoryInfo.class) {
                        created = MemoryInfo.PARSER;
                        if(created == null) {
                            created = new GeneratedMessageLite.DefaultInstanceBasedParser<>(MemoryInfo.DEFAULT_INSTANCE);
                            MemoryInfo.PARSER = created;
                        }
                    }
                    return created;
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
