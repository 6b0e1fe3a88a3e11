package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ProcessorInfo2 extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CORES_FIELD_NUMBER = 1;
    public static final int FREQUENCY_MAX_FIELD_NUMBER = 2;
    public static final int FREQUENCY_MIN_FIELD_NUMBER = 3;
    public static final int NAME_FIELD_NUMBER = 4;
    public static final int VENDOR_FIELD_NUMBER = 5;
    private static volatile Parser PARSER = null;
    static final ProcessorInfo2 DEFAULT_INSTANCE;
    long cores_;
    long frequencyMax_;
    long frequencyMin_;
    String name_ = "";
    String vendor_ = "";

    static {
        ProcessorInfo2 instance = new ProcessorInfo2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ProcessorInfo2.class, instance);
    }

    public static ProcessorInfoBuilder newBuilder() {
        return (ProcessorInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProcessorInfo2();
            case NEW_BUILDER:
                return new ProcessorInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0010\u0002\u0010\u0003\u0010\u0004\u0208\u0005\u0208", new Object[]{"cores_", "frequencyMax_", "frequencyMin_", "name_", "vendor_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ProcessorInfo2.class) {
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
