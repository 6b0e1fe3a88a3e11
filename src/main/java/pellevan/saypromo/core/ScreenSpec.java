package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ScreenSpec extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CORNERS_FIELD_NUMBER = 12;
    public static final int CUTOUT_INSETS_FIELD_NUMBER = 17;
    public static final int DENSITY_DPI_FIELD_NUMBER = 3;
    public static final int DENSITY_SCALE_FIELD_NUMBER = 13;
    public static final int DIAGONAL_INCHES_FIELD_NUMBER = 5;
    public static final int HEIGHT_PX_FIELD_NUMBER = 2;
    public static final int ORIENTATION_FIELD_NUMBER = 6;
    public static final int PIXEL_SCALE_FIELD_NUMBER = 11;
    public static final int REFRESH_HZ_FIELD_NUMBER = 14;
    public static final int ROTATION_FIELD_NUMBER = 4;
    public static final int SAFE_BOTTOM_FIELD_NUMBER = 8;
    public static final int SAFE_INSETS_FIELD_NUMBER = 15;
    public static final int SAFE_LEFT_FIELD_NUMBER = 9;
    public static final int SAFE_RIGHT_FIELD_NUMBER = 10;
    public static final int SAFE_TOP_FIELD_NUMBER = 7;
    public static final int SYSTEM_INSETS_FIELD_NUMBER = 16;
    public static final int WIDTH_PX_FIELD_NUMBER = 1;
    private static volatile Parser PARSER = null;
    static final ScreenSpec DEFAULT_INSTANCE;
    long widthPx_;
    long heightPx_;
    long densityDpi_;
    long rotation_;
    double diagonalInches_;
    long orientation_;
    long safeTop_;
    long safeBottom_;
    long safeLeft_;
    long safeRight_;
    float pixelScale_;
    CornersPx corners_;
    float densityScale_;
    float refreshHz_;
    PxInsets safeInsets_;
    PxInsets systemInsets_;
    PxInsets cutoutInsets_;

    static {
        ScreenSpec instance = new ScreenSpec();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ScreenSpec.class, instance);
    }

    public static ScreenSpecBuilder newBuilder() {
        return (ScreenSpecBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ScreenSpec();
            case NEW_BUILDER:
                return new ScreenSpecBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0011\u0000\u0000\u0001\u0011\u0011\u0000\u0000\u0000\u0001\u0010\u0002\u0010\u0003\u0010\u0004\u0010\u0005\u0000\u0006\u0010\u0007\u0010\b\u0010\t\u0010\n\u0010\u000b\u0001\f\t\r\u0001\u000e\u0001\u000f\t\u0010\t\u0011\t", new Object[]{"widthPx_", "heightPx_", "densityDpi_", "rotation_", "diagonalInches_", "orientation_", "safeTop_", "safeBottom_", "safeLeft_", "safeRight_", "pixelScale_", "corners_", "densityScale_", "refreshHz_", "safeInsets_", "systemInsets_", "cutoutInsets_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ScreenSpec.class) {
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
