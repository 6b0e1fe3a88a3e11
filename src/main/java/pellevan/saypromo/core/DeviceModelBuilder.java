/*
 * Fills a DeviceModel message one field at a time. Each setter first calls copyOnWrite, so a
 * message that was already built is not changed, then writes one field of the instance. The string
 * setters reject null by calling getClass, which throws NullPointerException before anything is
 * stored. Every setter except setSerial returns the builder, so calls can chain.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for DeviceModel. Only serial has a presence bit (bit 1); it returns void and is set
 * only when the serial is known.
 */
public final class DeviceModelBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    /**
     * This builder extends the raw Builder type, so instance is untyped and every setter casts it
     * to DeviceModel.
     */
    public DeviceModelBuilder() {
        super(DeviceModel.DEFAULT_INSTANCE);
    }

    public final DeviceModelBuilder setId(String id) {
        copyOnWrite();
        DeviceModel message = (DeviceModel) this.instance;
        // Dereferences id, so a null argument throws here and the field keeps its earlier value.
        id.getClass();
        message.id_ = id;
        return this;
    }

    public final DeviceModelBuilder setName(String name) {
        copyOnWrite();
        DeviceModel message = (DeviceModel) this.instance;
        name.getClass();
        message.name_ = name;
        return this;
    }

    public final DeviceModelBuilder setVendor(String vendor) {
        copyOnWrite();
        DeviceModel message = (DeviceModel) this.instance;
        vendor.getClass();
        message.vendor_ = vendor;
        return this;
    }

    public final DeviceModelBuilder setType(String type) {
        copyOnWrite();
        DeviceModel message = (DeviceModel) this.instance;
        type.getClass();
        message.type_ = type;
        return this;
    }

    /**
     * The numeric setters need no null check, because a primitive can't be null; zero is stored
     * like any other value.
     */
    public final DeviceModelBuilder setCores(long cores) {
        copyOnWrite();
        ((DeviceModel) this.instance).cores_ = cores;
        return this;
    }

    public final DeviceModelBuilder setMemoryMb(long memoryMb) {
        copyOnWrite();
        ((DeviceModel) this.instance).memoryMb_ = memoryMb;
        return this;
    }

    public final DeviceModelBuilder setWidthPx(long widthPx) {
        copyOnWrite();
        ((DeviceModel) this.instance).widthPx_ = widthPx;
        return this;
    }

    public final DeviceModelBuilder setHeightPx(long heightPx) {
        copyOnWrite();
        ((DeviceModel) this.instance).heightPx_ = heightPx;
        return this;
    }

    /**
     * Density and refresh rate are floats and are stored as given, with no rounding or range
     * check.
     */
    public final DeviceModelBuilder setDensity(float density) {
        copyOnWrite();
        ((DeviceModel) this.instance).density_ = density;
        return this;
    }

    public final DeviceModelBuilder setRegion(String region) {
        copyOnWrite();
        DeviceModel message = (DeviceModel) this.instance;
        region.getClass();
        message.region_ = region;
        return this;
    }

    public final DeviceModelBuilder setLanguage(String language) {
        copyOnWrite();
        DeviceModel message = (DeviceModel) this.instance;
        language.getClass();
        message.language_ = language;
        return this;
    }

    public final DeviceModelBuilder setTimezone(String timezone) {
        copyOnWrite();
        DeviceModel message = (DeviceModel) this.instance;
        timezone.getClass();
        message.timezone_ = timezone;
        return this;
    }

    public final DeviceModelBuilder setBatteryPct(long batteryPct) {
        copyOnWrite();
        ((DeviceModel) this.instance).batteryPct_ = batteryPct;
        return this;
    }

    /**
     * chargeState is free text; nothing here limits it to a set of known values.
     */
    public final DeviceModelBuilder setChargeState(String chargeState) {
        copyOnWrite();
        DeviceModel message = (DeviceModel) this.instance;
        chargeState.getClass();
        message.chargeState_ = chargeState;
        return this;
    }

    public final DeviceModelBuilder setRefreshRate(float refreshRate) {
        copyOnWrite();
        ((DeviceModel) this.instance).refreshRate_ = refreshRate;
        return this;
    }

    /**
     * Unlike the other setters, this one also raises presence bit 1 in bitField0_, so a serial set
     * to an empty string still counts as present. Because it returns void, it ends any call chain.
     */
    public final void setSerial(String serial) {
        copyOnWrite();
        DeviceModel message = (DeviceModel) this.instance;
        serial.getClass();
        message.bitField0_ |= 1;
        message.serial_ = serial;
    }
}
