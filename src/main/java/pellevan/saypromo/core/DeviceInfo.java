package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DeviceInfo extends GeneratedMessageLite<DeviceInfo, DeviceInfoBuilder> implements MessageLiteOrBuilder {
    public static final int AUDIO_FIELD_NUMBER = 8;
    public static final int BATTERY_FIELD_NUMBER = 5;
    public static final int CLOCK_FIELD_NUMBER = 11;
    public static final int CONNECTION_FIELD_NUMBER = 6;
    public static final int DEVICE_FIELD_NUMBER = 1;
    public static final int DEVICE_TYPE_FIELD_NUMBER = 7;
    public static final int GPU_FIELD_NUMBER = 13;
    public static final int HARDWARE_FIELD_NUMBER = 9;
    public static final int INTEGRITY_FIELD_NUMBER = 10;
    public static final int LOCALE_FIELD_NUMBER = 14;
    public static final int PERMISSIONS_FIELD_NUMBER = 15;
    public static final int PROCESSOR_FIELD_NUMBER = 12;
    public static final int RAM_FIELD_NUMBER = 2;
    public static final int SCREEN_FIELD_NUMBER = 4;
    public static final int STORAGE_FIELD_NUMBER = 3;
    private static volatile Parser PARSER = null;
    static final DeviceInfo DEFAULT_INSTANCE;
    DeviceModel device_;
    MemoryInfo ram_;
    StorageInfo storage_;
    ScreenSpec screen_;
    BatteryInfo battery_;
    ConnectionInfo connection_;
    long deviceType_;
    AudioState audio_;
    HardwareInfo hardware_;
    IntegrityInfo integrity_;
    DeviceTimeInfo clock_;
    ProcessorInfo2 processor_;
    GpuSpec gpu_;
    LocaleInfo locale_;
    PermissionsInfo permissions_;

    static {
        DeviceInfo instance = new DeviceInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(DeviceInfo.class, instance);
    }

    public static DeviceInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceInfo();
            case NEW_BUILDER:
                return new DeviceInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000f\u0000\u0000\u0001\u000f\u000f\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t\u0004\t\u0005\t\u0006\t\u0007\u0010\b\t\t\t\n\t\u000b\t\f\t\r\t\u000e\t\u000f\t", new Object[]{"device_", "ram_", "storage_", "screen_", "battery_", "connection_", "deviceType_", "audio_", "hardware_", "integrity_", "clock_", "processor_", "gpu_", "locale_", "permissions_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceInfo.class) {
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
