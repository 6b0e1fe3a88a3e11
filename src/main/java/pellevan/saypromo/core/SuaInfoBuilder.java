/*
 * Builds SuaInfo messages from SuaInfo's default instance: each setter first calls copyOnWrite, so
 * a message already built from this builder is left unchanged, then writes one field straight into
 * the builder's instance and returns the builder for chaining.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SuaInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public SuaInfoBuilder() {
        super(SuaInfo.DEFAULT_INSTANCE);
    }

    public final SuaInfoBuilder setPlatform(PlatformInfo platformType) {
        this.copyOnWrite();
        SuaInfo info = (SuaInfo)this.instance;
        // getClass() throws NullPointerException on a null platform before anything is stored.
        platformType.getClass();
        info.platform_ = platformType;
        return this;
    }

    public final SuaInfoBuilder setBitness(String bitness) {
        this.copyOnWrite();
        ((SuaInfo)this.instance).bitness_ = bitness;
        return this;
    }

    public final SuaInfoBuilder setModel(String model) {
        this.copyOnWrite();
        SuaInfo info = (SuaInfo)this.instance;
        model.getClass();
        // Bit 0 of bitField0_ marks model as set; no other setter here touches bitField0_.
        info.bitField0_ |= 1;
        info.model_ = model;
        return this;
    }

    public final SuaInfoBuilder setMobile(long mobile) {
        this.copyOnWrite();
        ((SuaInfo)this.instance).mobile_ = mobile;
        return this;
    }

    public final SuaInfoBuilder setArchitecture(String architecture) {
        this.copyOnWrite();
        ((SuaInfo)this.instance).architecture_ = architecture;
        return this;
    }
}
