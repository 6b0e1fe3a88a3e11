package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DeviceModel extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BATTERY_PCT_FIELD_NUMBER = 13;
    public static final int CHARGE_STATE_FIELD_NUMBER = 14;
    public static final int CORES_FIELD_NUMBER = 5;
    public static final int DENSITY_FIELD_NUMBER = 9;
    public static final int HEIGHT_PX_FIELD_NUMBER = 8;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int LANGUAGE_FIELD_NUMBER = 11;
    public static final int MEMORY_MB_FIELD_NUMBER = 6;
    public static final int NAME_FIELD_NUMBER = 2;
    public static final int REFRESH_RATE_FIELD_NUMBER = 15;
    public static final int REGION_FIELD_NUMBER = 10;
    public static final int SERIAL_FIELD_NUMBER = 16;
    public static final int TIMEZONE_FIELD_NUMBER = 12;
    public static final int TYPE_FIELD_NUMBER = 4;
    public static final int VENDOR_FIELD_NUMBER = 3;
    public static final int WIDTH_PX_FIELD_NUMBER = 7;
    private static volatile Parser PARSER = null;
    static final DeviceModel DEFAULT_INSTANCE;
    int bitField0_;
    String id_ = "";
    String name_ = "";
    String vendor_ = "";
    String type_ = "";
    long cores_;
    long memoryMb_;
    long widthPx_;
    long heightPx_;
    float density_;
    String region_ = "";
    String language_ = "";
    String timezone_ = "";
    long batteryPct_;
    String chargeState_ = "";
    float refreshRate_;
    String serial_ = "";

    static {
        DeviceModel instance = new DeviceModel();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(DeviceModel.class, instance);
    }

    public static DeviceModelBuilder newBuilder() {
        return (DeviceModelBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceModel();
            case NEW_BUILDER:
                return new DeviceModelBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0010\u0000\u0001\u0001\u0010\u0010\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0010\u0006\u0010\u0007\u0010\b\u0010\t\u0001\n\u0208\u000b\u0208\f\u0208\r\u0010\u000e\u0208\u000f\u0001\u0010\u1208\u0000", new Object[]{"bitField0_", "id_", "name_", "vendor_", "type_", "cores_", "memoryMb_", "widthPx_", "heightPx_", "density_", "region_", "language_", "timezone_", "batteryPct_", "chargeState_", "refreshRate_", "serial_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceModel.class) {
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
