/*
 * Chainable builder that fills a ConnectionInfo protobuf message, each setter calling copyOnWrite
 * before it writes. Carrier, mcc, mnc and HTTP proxy values are null-checked with getClass and
 * throw NullPointerException on null. HTTP proxy, mcc, mnc and SIM country code also set presence
 * bits 2, 4, 8 and 16 in bitField0_, while carrier, expensive, type, openrtbType and constrained
 * set none. For example, setting mcc and mnc leaves bits 4 | 8 = 12.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TelephonyInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public TelephonyInfoBuilder() {
        super(ConnectionInfo.DEFAULT_INSTANCE);
    }

    public final TelephonyInfoBuilder setCarrier(String carrier) {
        copyOnWrite();
        ConnectionInfo info = (ConnectionInfo) this.instance;
        carrier.getClass();
        info.carrier_ = carrier;
        return this;
    }

    public final TelephonyInfoBuilder setExpensive(boolean expensive) {
        copyOnWrite();
        ((ConnectionInfo) this.instance).expensive_ = expensive;
        return this;
    }

    public final TelephonyInfoBuilder setMcc(String mcc) {
        copyOnWrite();
        ConnectionInfo info = (ConnectionInfo) this.instance;
        mcc.getClass();
        // The null check runs before the bit is set, so a rejected null leaves bitField0_
        // unchanged.
        info.bitField0_ |= 4;
        info.mcc_ = mcc;
        return this;
    }

    public final TelephonyInfoBuilder setMnc(String mnc) {
        copyOnWrite();
        ConnectionInfo info = (ConnectionInfo) this.instance;
        mnc.getClass();
        info.bitField0_ |= 8;
        info.mnc_ = mnc;
        return this;
    }

    public final TelephonyInfoBuilder setSimCountryCode(String simCountryCode) {
        copyOnWrite();
        ConnectionInfo info = (ConnectionInfo) this.instance;
        // Bit 16 records the SIM country code as present.
        info.bitField0_ |= 16;
        info.simCountryCode_ = simCountryCode;
        return this;
    }

    public final TelephonyInfoBuilder setType(String type) {
        copyOnWrite();
        ((ConnectionInfo) this.instance).type_ = type;
        return this;
    }

    public final TelephonyInfoBuilder setHttpProxy(String httpProxy) {
        copyOnWrite();
        ConnectionInfo info = (ConnectionInfo) this.instance;
        httpProxy.getClass();
        info.bitField0_ |= 2;
        info.httpProxy_ = httpProxy;
        return this;
    }

    /**
     * Stores the long exactly as given; no range is applied here.
     */
    public final TelephonyInfoBuilder setOpenrtbType(long openrtbType) {
        copyOnWrite();
        ((ConnectionInfo) this.instance).openrtbType_ = openrtbType;
        return this;
    }

    public final TelephonyInfoBuilder setConstrained(boolean constrained) {
        copyOnWrite();
        ((ConnectionInfo) this.instance).constrained_ = constrained;
        return this;
    }
}
