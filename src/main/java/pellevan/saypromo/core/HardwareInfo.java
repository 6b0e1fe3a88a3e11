package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class HardwareInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int HAS_ACCELEROMETER_FIELD_NUMBER = 4;
    public static final int HAS_GYROSCOPE_FIELD_NUMBER = 3;
    public static final int HAS_MAGNETOMETER_FIELD_NUMBER = 5;
    public static final int HW_VERSION_FIELD_NUMBER = 6;
    public static final int MAKE_FIELD_NUMBER = 1;
    public static final int MODEL_FIELD_NUMBER = 2;
    public static final int MOTION_FIELD_NUMBER = 7;
    public static final int TILT_ANGLE_FIELD_NUMBER = 8;
    private static volatile Parser PARSER = null;
    static final HardwareInfo DEFAULT_INSTANCE;
    int bitField0_;
    String make_ = "";
    String model_ = "";
    boolean hasGyroscope_;
    boolean hasAccelerometer_;
    boolean hasMagnetometer_;
    String hwVersion_ = "";
    float motion_;
    float tiltAngle_;

    static {
        HardwareInfo instance = new HardwareInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(HardwareInfo.class, instance);
    }

    public static HardwareInfoBuilder newBuilder() {
        return (HardwareInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HardwareInfo();
            case NEW_BUILDER:
                return new HardwareInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\b\u0000\u0001\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0007\u0004\u0007\u0005\u0007\u0006\u0208\u0007\u1001\u0000\b\u1001\u0001", new Object[]{"bitField0_", "make_", "model_", "hasGyroscope_", "hasAccelerometer_", "hasMagnetometer_", "hwVersion_", "motion_", "tiltAngle_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (HardwareInfo.class) {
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
