package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The token message: the app, the place and the device snapshot that TelemetryEncoder writes.
 */
public final class AppInfo3 extends GeneratedMessageLite<AppInfo3, AppInfoBuilder> implements MessageLiteOrBuilder {
    public static final int APP_KEY_FIELD_NUMBER = 1;
    public static final int APP_SESSION_FIELD_NUMBER = 22;
    public static final int APP_SET_ID_FIELD_NUMBER = 24;
    public static final int APP_SET_ID_SCOPE_FIELD_NUMBER = 25;
    public static final int APP_VERSION_FIELD_NUMBER = 5;
    public static final int BUILD_DURATION_MS_FIELD_NUMBER = 21;
    public static final int BUNDLE_FIELD_NUMBER = 3;
    public static final int DEVICE_FIELD_NUMBER = 14;
    public static final int DEVICE_NAME_FIELD_NUMBER = 19;
    public static final int DEVICE_OS_FIELD_NUMBER = 11;
    public static final int FIRST_APP_VERSION_FIELD_NUMBER = 6;
    public static final int IDFA_FIELD_NUMBER = 8;
    public static final int IDFV_FIELD_NUMBER = 9;
    public static final int INSTALL_ID_FIELD_NUMBER = 10;
    public static final int LOCALE_FIELD_NUMBER = 15;
    public static final int METRICS_FIELD_NUMBER = 23;
    public static final int OAID_FIELD_NUMBER = 26;
    public static final int OS_FIELD_NUMBER = 7;
    public static final int PLACE_ID_FIELD_NUMBER = 2;
    public static final int PRIVACY_FIELD_NUMBER = 18;
    public static final int SDK_VERSION_FIELD_NUMBER = 12;
    public static final int SDK_VERSION_NAME_FIELD_NUMBER = 13;
    public static final int SUA_FIELD_NUMBER = 17;
    public static final int TEST_CREATIVE_FIELD_NUMBER = 27;
    public static final int USER_AGENT_FIELD_NUMBER = 16;
    public static final int USER_AGENT_SYSTEM_FIELD_NUMBER = 20;
    public static final int VERSION_FIELD_NUMBER = 4;
    private static volatile Parser PARSER = null;
    static final AppInfo3 DEFAULT_INSTANCE;
    int bitField0_;
    String appKey_ = "";
    String placeId_ = "";
    String bundle_ = "";
    long version_;
    String appVersion_ = "";
    String firstAppVersion_ = "";
    String os_ = "";
    String idfa_ = "";
    String idfv_ = "";
    String installId_ = "";
    String deviceOs_ = "";
    long sdkVersion_;
    String sdkVersionName_ = "";
    DeviceInfo device_;
    String locale_ = "";
    String userAgent_ = "";
    SuaInfo sua_;
    PrivacyInfo privacy_;
    String deviceName_ = "";
    String userAgentSystem_ = "";
    long buildDurationMs_;
    PageCounters appSession_;
    MetricsInfo metrics_;
    String appSetId_ = "";
    long appSetIdScope_;
    String oaid_ = "";
    String testCreative_ = "";

    static {
        AppInfo3 instance = new AppInfo3();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(AppInfo3.class, instance);
    }

    public static AppInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AppInfo3();
            case NEW_BUILDER:
                return new AppInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u001b\u0000\u0001\u0001\u001b\u001b\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0010\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0208\n\u0208\u000b\u0208\f\u0010\r\u1208\u0007\u000e\t\u000f\u0208\u0010\u0208\u0011\t\u0012\t\u0013\u1208\u0000\u0014\u1208\u0004\u0015\u1010\u0005\u0016\t\u0017\t\u0018\u1208\u0001\u0019\u1010\u0002\u001a\u1208\u0003\u001b\u1208\u0006", new Object[]{"bitField0_", "appKey_", "placeId_", "bundle_", "version_", "appVersion_", "firstAppVersion_", "os_", "idfa_", "idfv_", "installId_", "deviceOs_", "sdkVersion_", "sdkVersionName_", "device_", "locale_", "userAgent_", "sua_", "privacy_", "deviceName_", "userAgentSystem_", "buildDurationMs_", "appSession_", "metrics_", "appSetId_", "appSetIdScope_", "oaid_", "testCreative_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AppInfo3.class) {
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
