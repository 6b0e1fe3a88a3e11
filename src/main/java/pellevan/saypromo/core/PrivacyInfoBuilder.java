/*
 * Fills in a PrivacyInfo message field by field on the builder's own copy of the default instance.
 * Each setter first calls copyOnWrite. For object arguments it then calls getClass, so a null
 * throws NullPointerException before anything is written. For optional fields it ORs a presence
 * bit into bitField0_ before storing the value.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

/**
 * Builder for PrivacyInfo. Region and consent source are always set; the optional fields set
 * presence bits 1 to 32 and return void, since each is set only when known.
 */
public final class PrivacyInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public PrivacyInfoBuilder() {
        super(PrivacyInfo.DEFAULT_INSTANCE);
    }

    public final PrivacyInfoBuilder setRegion(String region) {
        // Region has no presence bit, so nothing in bitField0_ records that it was set.
        copyOnWrite();
        PrivacyInfo message = (PrivacyInfo) this.instance;
        region.getClass();
        message.region_ = region;
        return this;
    }

    public final PrivacyInfoBuilder setConsentSource(String consentSource) {
        copyOnWrite();
        PrivacyInfo message = (PrivacyInfo) this.instance;
        consentSource.getClass();
        message.consentSource_ = consentSource;
        return this;
    }

    public final void setConsentVersion(long consentVersion) {
        copyOnWrite();
        PrivacyInfo message = (PrivacyInfo) this.instance;
        // The bit is set even for 0, so setConsentVersion(0) still marks the field present; after
        // this and setOptedOut(false), bitField0_ is 1 | 32 = 33.
        message.bitField0_ |= 1;
        message.consentVersion_ = consentVersion;
    }

    public final void setPolicyUrl(String policyUrl) {
        copyOnWrite();
        PrivacyInfo message = (PrivacyInfo) this.instance;
        policyUrl.getClass();
        message.bitField0_ |= 2;
        message.policyUrl_ = policyUrl;
    }

    public final void setPolicyHash(String policyHash) {
        copyOnWrite();
        PrivacyInfo message = (PrivacyInfo) this.instance;
        policyHash.getClass();
        message.bitField0_ |= 4;
        message.policyHash_ = policyHash;
    }

    public final void setTcString(String tcString) {
        copyOnWrite();
        PrivacyInfo message = (PrivacyInfo) this.instance;
        tcString.getClass();
        message.bitField0_ |= 8;
        message.tcString_ = tcString;
    }

    public final void setUspString(String uspString) {
        copyOnWrite();
        PrivacyInfo message = (PrivacyInfo) this.instance;
        uspString.getClass();
        message.bitField0_ |= 16;
        message.uspString_ = uspString;
    }

    /**
     * Replaces the extras with a copy of the given map; returns void like the other optional fields.
     */
    public final void setExtras(Map extras) {
        copyOnWrite();
        PrivacyInfo message = (PrivacyInfo) this.instance;
        // Clearing first drops keys the new map lacks: old keys {a, b} with new keys {b} leave
        // only b. No presence bit is touched, and an empty map leaves the extras empty.
        message.mutableExtras().clear();
        message.mutableExtras().putAll(extras);
    }

    public final void setOptedOut(boolean optedOut) {
        copyOnWrite();
        PrivacyInfo message = (PrivacyInfo) this.instance;
        message.bitField0_ |= 32;
        message.optedOut_ = optedOut;
    }
}
