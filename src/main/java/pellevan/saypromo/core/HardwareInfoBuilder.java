/*
 * Fills a HardwareInfo field by field. Each setter calls copyOnWrite first, so a message already
 * built from this builder is left unchanged, then writes the message's package-visible field
 * directly. Every setter except motion and tiltAngle returns the builder for chaining.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for HardwareInfo. motion and tiltAngle set presence bits 1 and 2 and return void: they
 * are set only once the sensors gave a reading.
 */
public final class HardwareInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public HardwareInfoBuilder() {
        super(HardwareInfo.DEFAULT_INSTANCE);
    }

    public final HardwareInfoBuilder setMake(String make) {
        copyOnWrite();
        HardwareInfo message = (HardwareInfo) this.instance;
        // getClass throws NullPointerException on a null make before the field is written;
        // setModel and setHwVersion do the same.
        make.getClass();
        message.make_ = make;
        return this;
    }

    public final HardwareInfoBuilder setModel(String model) {
        copyOnWrite();
        HardwareInfo message = (HardwareInfo) this.instance;
        model.getClass();
        message.model_ = model;
        return this;
    }

    public final HardwareInfoBuilder setHasGyroscope(boolean hasGyroscope) {
        // Boolean setters set no presence bit, unlike motion and tiltAngle.
        copyOnWrite();
        ((HardwareInfo) this.instance).hasGyroscope_ = hasGyroscope;
        return this;
    }

    public final HardwareInfoBuilder setHasAccelerometer(boolean hasAccelerometer) {
        copyOnWrite();
        ((HardwareInfo) this.instance).hasAccelerometer_ = hasAccelerometer;
        return this;
    }

    public final HardwareInfoBuilder setHasMagnetometer(boolean hasMagnetometer) {
        copyOnWrite();
        ((HardwareInfo) this.instance).hasMagnetometer_ = hasMagnetometer;
        return this;
    }

    public final HardwareInfoBuilder setHwVersion(String hwVersion) {
        copyOnWrite();
        HardwareInfo message = (HardwareInfo) this.instance;
        hwVersion.getClass();
        message.hwVersion_ = hwVersion;
        return this;
    }

    public final void setMotion(float motion) {
        copyOnWrite();
        HardwareInfo message = (HardwareInfo) this.instance;
        // Bit 1 records that motion was set, so a reading of 0.0 stays apart from no reading.
        message.bitField0_ |= 1;
        message.motion_ = motion;
    }

    public final void setTiltAngle(float tiltAngle) {
        copyOnWrite();
        HardwareInfo message = (HardwareInfo) this.instance;
        // Bit 2 does the same for tiltAngle; ORing keeps bit 1 if motion was set before.
        message.bitField0_ |= 2;
        message.tiltAngle_ = tiltAngle;
    }
}
