package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class GpuSpec extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int FAMILY_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 2;
    public static final int OGLV_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;
    public static final int VENDOR_FIELD_NUMBER = 4;
    static final GpuSpec DEFAULT_INSTANCE = new GpuSpec();
    int bitField0_;
    private String family_ = "";
    String name_ = "";
    String oglv_ = "";
    String vendor_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(GpuSpec.class, DEFAULT_INSTANCE);
    }

    public static GpuInfoBuilder newBuilder() {
        return (GpuInfoBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE: {
                return new GpuSpec();
            }
            case NEW_BUILDER: {
                return new GpuInfoBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] fields = new Object[]{"bitField0_", "family_", "name_", "oglv_", "vendor_"};
                return GeneratedMessageLite.newMessageInfo(GpuSpec.DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1208\u0000\u0002\u1208\u0001\u0003\u1208\u0002\u0004\u1208\u0003", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return GpuSpec.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = GpuSpec.PARSER;
                if(parser == null) {
                    synchronized(GpuSpec.class) {
                        Parser created = GpuSpec.PARSER;
                        if(created == null) {
                            created = new GeneratedMessageLite.DefaultInstanceBasedParser<>(GpuSpec.DEFAULT_INSTANCE);
                            GpuSpec.PARSER = created;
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
