package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LocaleInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int COUNTRY_FIELD_NUMBER = 2;
    public static final int LANGUAGE_FIELD_NUMBER = 1;
    public static final int RIGHT_TO_LEFT_FIELD_NUMBER = 4;
    public static final int SCRIPT_FIELD_NUMBER = 3;
    public static final int USES24_HOUR_FORMAT_FIELD_NUMBER = 5;
    private static volatile Parser PARSER = null;
    static final LocaleInfo DEFAULT_INSTANCE;
    String language_ = "";
    String country_ = "";
    String script_ = "";
    boolean rightToLeft_;
    boolean uses24HourFormat_;

    static {
        LocaleInfo instance = new LocaleInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(LocaleInfo.class, instance);
    }

    public static LocaleInfoBuilder newBuilder() {
        return (LocaleInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LocaleInfo();
            case NEW_BUILDER:
                return new LocaleInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0007\u0005\u0007", new Object[]{"language_", "country_", "script_", "rightToLeft_", "uses24HourFormat_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (LocaleInfo.class) {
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
