package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class IntegrityInfo extends GeneratedMessageLite<IntegrityInfo, DeviceSecurityBuilder> implements MessageLiteOrBuilder {
    public static final int DEBUG_FIELD_NUMBER = 5;
    public static final int EMULATOR_FIELD_NUMBER = 3;
    public static final int EMULATOR_REASON_FIELD_NUMBER = 4;
    public static final int FRIDA_FIELD_NUMBER = 8;
    public static final int OS_BUILD_TYPE_FIELD_NUMBER = 6;
    public static final int OS_TEST_KEYS_FIELD_NUMBER = 7;
    public static final int PC_FIELD_NUMBER = 15;
    public static final int PS_DISABLED_FIELD_NUMBER = 11;
    public static final int PS_VERSION_FIELD_NUMBER = 12;
    public static final int PS_VERSION_CODE_FIELD_NUMBER = 13;
    public static final int ROOT_FIELD_NUMBER = 1;
    public static final int ROOT_REASON_FIELD_NUMBER = 2;
    public static final int STAY_ON_WHILE_PLUGGED_IN_FIELD_NUMBER = 14;
    public static final int VPN_FIELD_NUMBER = 16;
    public static final int XPOSED_FIELD_NUMBER = 9;
    public static final int ZI_COUNT_FIELD_NUMBER = 10;
    private static volatile Parser PARSER = null;
    static final IntegrityInfo DEFAULT_INSTANCE;
    int bitField0_;
    boolean root_;
    String rootReason_ = "";
    boolean emulator_;
    String emulatorReason_ = "";
    boolean debug_;
    String osBuildType_ = "";
    boolean osTestKeys_;
    boolean frida_;
    boolean xposed_;
    long ziCount_;
    boolean psDisabled_;
    String psVersion_ = "";
    long psVersionCode_;
    boolean stayOnWhilePluggedIn_;
    boolean pc_;
    boolean vpn_;

    static {
        IntegrityInfo instance = new IntegrityInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(IntegrityInfo.class, instance);
    }

    public static DeviceSecurityBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new IntegrityInfo();
            case NEW_BUILDER:
                return new DeviceSecurityBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0010\u0000\u0001\u0001\u0010\u0010\u0000\u0000\u0000\u0001\u1007\u0005\u0002\u1208\u0006\u0003\u0007\u0004\u1208\u0007\u0005\u1007\b\u0006\u1208\t\u0007\u1007\n\b\u1007\u000b\t\u1007\f\n\u1010\r\u000b\u1007\u000e\f\u1208\u000f\r\u1010\u0010\u000e\u1007\u0011\u000f\u0007\u0010\u0007", new Object[]{"bitField0_", "root_", "rootReason_", "emulator_", "emulatorReason_", "debug_", "osBuildType_", "osTestKeys_", "frida_", "xposed_", "ziCount_", "psDisabled_", "psVersion_", "psVersionCode_", "stayOnWhilePluggedIn_", "pc_", "vpn_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (IntegrityInfo.class) {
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
