package pellevan.saypromo.core;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PermissionsInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int DENIED_FIELD_NUMBER = 2;
    public static final int GRANTED_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    static final PermissionsInfo DEFAULT_INSTANCE;
    Internal.ProtobufList<String> granted_ = GeneratedMessageLite.emptyProtobufList();
    Internal.ProtobufList<String> denied_ = GeneratedMessageLite.emptyProtobufList();

    static {
        PermissionsInfo instance = new PermissionsInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(PermissionsInfo.class, instance);
    }

    public static PermissionsInfoBuilder newBuilder() {
        return (PermissionsInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Copies the list before its first change, so a built message never changes.
     */
    private void ensureGrantedIsMutable() {
        if (!granted_.isModifiable()) {
            granted_ = GeneratedMessageLite.mutableCopy(granted_);
        }
    }

    void addAllGranted(Iterable values) {
        ensureGrantedIsMutable();
        AbstractMessageLite.addAll(values, granted_);
    }

    void clearGranted() {
        granted_ = GeneratedMessageLite.emptyProtobufList();
    }

    void clearDenied() {
        denied_ = GeneratedMessageLite.emptyProtobufList();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PermissionsInfo();
            case NEW_BUILDER:
                return new PermissionsInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u021a\u0002\u021a", new Object[]{"granted_", "denied_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PermissionsInfo.class) {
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
