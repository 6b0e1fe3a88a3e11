package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PrivacyInfo extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CONSENT_SOURCE_FIELD_NUMBER = 2;
    public static final int CONSENT_VERSION_FIELD_NUMBER = 3;
    public static final int EXTRAS_FIELD_NUMBER = 8;
    public static final int OPTED_OUT_FIELD_NUMBER = 9;
    public static final int POLICY_HASH_FIELD_NUMBER = 5;
    public static final int POLICY_URL_FIELD_NUMBER = 4;
    public static final int REGION_FIELD_NUMBER = 1;
    public static final int TC_STRING_FIELD_NUMBER = 6;
    public static final int USP_STRING_FIELD_NUMBER = 7;
    private static volatile Parser PARSER = null;
    static final PrivacyInfo DEFAULT_INSTANCE;
    int bitField0_;
    String region_ = "";
    String consentSource_ = "";
    long consentVersion_;
    String policyUrl_ = "";
    String policyHash_ = "";
    String tcString_ = "";
    String uspString_ = "";
    MapFieldLite<String, String> extras_ = MapFieldLite.emptyMapField();
    boolean optedOut_;

    static {
        PrivacyInfo instance = new PrivacyInfo();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(PrivacyInfo.class, instance);
    }

    public static PrivacyInfoBuilder newBuilder() {
        return (PrivacyInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * The extras map, copied before its first change so a built message never changes.
     */
    MapFieldLite<String, String> mutableExtras() {
        if (!extras_.isMutable()) {
            extras_ = extras_.mutableCopy();
        }
        return extras_;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PrivacyInfo();
            case NEW_BUILDER:
                return new PrivacyInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0001\u0001\t\t\u0001\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u1010\u0000\u0004\u1208\u0001\u0005\u1208\u0002\u0006\u1208\u0003\u0007\u1208\u0004\b\u0032\t\u1007\u0005", new Object[]{"bitField0_", "region_", "consentSource_", "consentVersion_", "policyUrl_", "policyHash_", "tcString_", "uspString_", "extras_", MapEntries.stringEntry, "optedOut_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PrivacyInfo.class) {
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
