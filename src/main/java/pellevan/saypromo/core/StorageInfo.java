package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class StorageInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int APP_BYTES_FIELD_NUMBER = 4;
    public static final int CACHE_BYTES_FIELD_NUMBER = 3;
    public static final int FREE_BYTES_FIELD_NUMBER = 2;
    public static final int TOTAL_BYTES_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    static final StorageInfo DEFAULT_INSTANCE;
    long totalBytes_;
    long freeBytes_;
    long cacheBytes_;
    long appBytes_;

    static {
        StorageInfo instance = new StorageInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(StorageInfo.class, instance);
    }

    public static StorageInfoBuilder newBuilder() {
        return (StorageInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new StorageInfo();
            case NEW_BUILDER:
                return new StorageInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0010\u0002\u0010\u0003\u0010\u0004\u0010", new Object[]{"totalBytes_", "freeBytes_", "cacheBytes_", "appBytes_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (StorageInfo.class) {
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
