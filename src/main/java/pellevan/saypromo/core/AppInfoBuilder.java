/*
 * Fills an AppInfo3 protobuf-lite message one field at a time through the GeneratedMessageLite
 * builder pattern. Every setter first calls copyOnWrite and then writes straight into the
 * builder's instance. Every object argument is null-checked before the write. Eight setters also
 * OR a bit into bitField0_, using the values 1 through 0x80, while the rest only assign the field.
 * Most setters return the builder for chaining, but six return void.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Setting an optional field also sets its presence bit in bitField0_.
 */
public final  class AppInfoBuilder extends
        GeneratedMessageLite.Builder<
                AppInfo3, AppInfoBuilder> implements
        MessageLiteOrBuilder {

    public AppInfoBuilder() {
        super(AppInfo3.DEFAULT_INSTANCE);
    }

    public AppInfoBuilder setAppKey(String value) {
        // Makes sure that a message already returned by build() is not changed by this setter or
        // by later ones; every setter here starts with this call.
        copyOnWrite();
        AppInfo3 message = this.instance;
        // Calling getClass() on null throws NullPointerException, so a null argument is rejected
        // before the field is written, although the copy made above still stands.
        value.getClass();
        message.appKey_ = value;
        return this;
    }

    public AppInfoBuilder setAppVersion(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.appVersion_ = value;
        return this;
    }

    /**
     * The argument is a primitive with no presence bit, so it is stored directly, with no null
     * check.
     */
    public AppInfoBuilder setVersion(long value) {
        copyOnWrite();
        this.instance.version_ = value;
        return this;
    }

    public AppInfoBuilder setDeviceName(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        // Presence bit 1. For example, after setDeviceName and setOaid, bitField0_ is 1 | 8 = 9,
        // while fields such as appKey_ never get a bit.
        message.bitField0_ |= 1;
        message.deviceName_ = value;
        return this;
    }

    public AppInfoBuilder setOs(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.os_ = value;
        return this;
    }

    public AppInfoBuilder setDeviceOs(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.deviceOs_ = value;
        return this;
    }

    /**
     * Returns void, unlike most setters, so nothing can be chained after it; it sets presence bit
     * 2.
     */
    public void setAppSetId(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.bitField0_ |= 2;
        message.appSetId_ = value;
    }

    /**
     * Bit 4 marks the scope as present even when value is 0; this setter also returns void.
     */
    public void setAppSetIdScope(long value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        message.bitField0_ |= 4;
        message.appSetIdScope_ = value;
    }

    public AppInfoBuilder setFirstAppVersion(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.firstAppVersion_ = value;
        return this;
    }

    public AppInfoBuilder setIdfa(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.idfa_ = value;
        return this;
    }

    public AppInfoBuilder setIdfv(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.idfv_ = value;
        return this;
    }

    public AppInfoBuilder setInstallId(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.installId_ = value;
        return this;
    }

    public AppInfoBuilder setLocale(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.locale_ = value;
        return this;
    }

    /**
     * Bit 8 records presence; like setAppSetId, this setter returns void.
     */
    public void setOaid(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.bitField0_ |= 8;
        message.oaid_ = value;
    }

    public AppInfoBuilder setPlaceId(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.placeId_ = value;
        return this;
    }

    public AppInfoBuilder setSdkVersionName(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        // 0x80 is the highest bit used; 0x10, 0x20 and 0x40 belong to userAgentSystem,
        // buildDurationMs and testCreative.
        message.bitField0_ |= 0x80;
        message.sdkVersionName_ = value;
        return this;
    }

    public void setTestCreative(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.bitField0_ |= 0x40;
        message.testCreative_ = value;
    }

    public AppInfoBuilder setUserAgent(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.userAgent_ = value;
        return this;
    }

    public AppInfoBuilder setUserAgentSystem(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.bitField0_ |= 0x10;
        message.userAgentSystem_ = value;
        return this;
    }

    public AppInfoBuilder setBundle(String value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.bundle_ = value;
        return this;
    }

    /**
     * Assignment replaces the whole nested DeviceInfo; nothing is merged with a value set earlier.
     */
    public AppInfoBuilder setDevice(DeviceInfo value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.device_ = value;
        return this;
    }

    /**
     * A primitive needs no null check, and bit 0x20 marks the duration as present even when it is
     * 0.
     */
    public AppInfoBuilder setBuildDurationMs(long value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        message.bitField0_ |= 0x20;
        message.buildDurationMs_ = value;
        return this;
    }

    public AppInfoBuilder setSdkVersion(long value) {
        copyOnWrite();
        this.instance.sdkVersion_ = value;
        return this;
    }

    public AppInfoBuilder setSua(SuaInfo value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.sua_ = value;
        return this;
    }

    public AppInfoBuilder setPrivacy(PrivacyInfo value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.privacy_ = value;
        return this;
    }

    /**
     * Like setMetrics below, returns void and sets no presence bit.
     */
    public void setAppSession(PageCounters value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.appSession_ = value;
    }

    public void setMetrics(MetricsInfo value) {
        copyOnWrite();
        AppInfo3 message = this.instance;
        value.getClass();
        message.metrics_ = value;
    }
}
