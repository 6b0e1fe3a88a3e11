/*
 * Fills an IntegrityInfo protobuf message one device-integrity field at a time. Every setter first
 * calls copyOnWrite, which in protobuf lite gives the builder its own mutable instance, so
 * messages already built from it stay unchanged. Most setters also OR a presence bit into
 * bitField0_, so a field set even to false or zero is marked present, and no setter clears a bit.
 * Setters that return this can be chained; setEmulatorReason, setRootReason and setPsDisabled
 * return nothing and end a chain.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DeviceSecurityBuilder extends GeneratedMessageLite.Builder<IntegrityInfo, DeviceSecurityBuilder> implements MessageLiteOrBuilder {
    /**
     * Starts from the shared default instance, so an untouched builder builds a message with every
     * field at its default.
     */
    public DeviceSecurityBuilder() {
        super(IntegrityInfo.DEFAULT_INSTANCE);
    }

    public DeviceSecurityBuilder setRoot(boolean z) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        // Presence bit 32. For example, setRoot then setDebug adds 32 | 256 = 288 to whatever bits
        // were already set.
        integrityInfo.bitField0_ = 32 | integrityInfo.bitField0_;
        integrityInfo.root_ = z;
        return this;
    }

    public DeviceSecurityBuilder setOsTestKeys(boolean z) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        integrityInfo.bitField0_ = 1024 | integrityInfo.bitField0_;
        integrityInfo.osTestKeys_ = z;
        return this;
    }

    public DeviceSecurityBuilder setXposed(boolean z) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        integrityInfo.bitField0_ = 4096 | integrityInfo.bitField0_;
        integrityInfo.xposed_ = z;
        return this;
    }

    public DeviceSecurityBuilder setFrida(boolean z) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        integrityInfo.bitField0_ = 2048 | integrityInfo.bitField0_;
        integrityInfo.frida_ = z;
        return this;
    }

    /**
     * Writes no presence bit, and neither do setPc and setVpn, so these three fields rely on their
     * value alone.
     */
    public DeviceSecurityBuilder setEmulator(boolean z) {
        copyOnWrite();
        this.instance.emulator_ = z;
        return this;
    }

    public void setEmulatorReason(String str) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        // Throws NullPointerException for a null reason after copyOnWrite, but before the field or
        // its bit 128 changes.
        str.getClass();
        integrityInfo.bitField0_ = 128 | integrityInfo.bitField0_;
        integrityInfo.emulatorReason_ = str;
    }

    public DeviceSecurityBuilder setDebug(boolean z) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        integrityInfo.bitField0_ = 256 | integrityInfo.bitField0_;
        integrityInfo.debug_ = z;
        return this;
    }

    public DeviceSecurityBuilder setOsBuildType(String str) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        // Same null check as the other string setters; bit 512 marks the build type present.
        str.getClass();
        integrityInfo.bitField0_ = 512 | integrityInfo.bitField0_;
        integrityInfo.osBuildType_ = str;
        return this;
    }

    /**
     * Returns void like setEmulatorReason, so it must be called as a separate statement; its
     * presence bit is 64.
     */
    public void setRootReason(String str) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        str.getClass();
        integrityInfo.bitField0_ = 64 | integrityInfo.bitField0_;
        integrityInfo.rootReason_ = str;
    }

    public DeviceSecurityBuilder setPc(boolean z) {
        copyOnWrite();
        this.instance.pc_ = z;
        return this;
    }

    public DeviceSecurityBuilder setVpn(boolean z) {
        copyOnWrite();
        this.instance.vpn_ = z;
        return this;
    }

    public DeviceSecurityBuilder setPsVersion(String str) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        str.getClass();
        integrityInfo.bitField0_ = 32768 | integrityInfo.bitField0_;
        integrityInfo.psVersion_ = str;
        return this;
    }

    /**
     * Bit 8192 marks the count present, and any long value, negative ones included, is stored
     * unchanged.
     */
    public DeviceSecurityBuilder setZiCount(long j) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        integrityInfo.bitField0_ = 8192 | integrityInfo.bitField0_;
        integrityInfo.ziCount_ = j;
        return this;
    }

    public void setPsDisabled(boolean z) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        integrityInfo.bitField0_ = 16384 | integrityInfo.bitField0_;
        integrityInfo.psDisabled_ = z;
    }

    public DeviceSecurityBuilder setPsVersionCode(long j) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        integrityInfo.bitField0_ = 65536 | integrityInfo.bitField0_;
        integrityInfo.psVersionCode_ = j;
        return this;
    }

    /**
     * Writes the highest presence bit used in this builder, 131072, which is 1 << 17.
     */
    public DeviceSecurityBuilder setStayOnWhilePluggedIn(boolean z) {
        copyOnWrite();
        IntegrityInfo integrityInfo = this.instance;
        integrityInfo.bitField0_ = 131072 | integrityInfo.bitField0_;
        integrityInfo.stayOnWhilePluggedIn_ = z;
        return this;
    }
}
