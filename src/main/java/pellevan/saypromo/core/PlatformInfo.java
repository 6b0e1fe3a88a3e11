package pellevan.saypromo.core;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PlatformInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BRAND_FIELD_NUMBER = 1;
    public static final int VERSION_FIELD_NUMBER = 2;
    private static volatile Parser PARSER = null;
    static final PlatformInfo DEFAULT_INSTANCE;
    String brand_ = "";
    Internal.ProtobufList<String> version_ = GeneratedMessageLite.emptyProtobufList();

    static {
        PlatformInfo instance = new PlatformInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(PlatformInfo.class, instance);
    }

    public static PlatformInfoBuilder newBuilder() {
        return (PlatformInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Copies the list before its first change, so a built message never changes.
     */
    private void ensureVersionIsMutable() {
        if (!version_.isModifiable()) {
            version_ = GeneratedMessageLite.mutableCopy(version_);
        }
    }

    void addAll(Iterable values) {
        ensureVersionIsMutable();
        AbstractMessageLite.addAll(values, version_);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PlatformInfo();
            case NEW_BUILDER:
                return new PlatformInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0208\u0002\u021a", new Object[]{"brand_", "version_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PlatformInfo.class) {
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
