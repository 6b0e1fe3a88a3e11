/*
 * Fills a DeviceInfo protobuf-lite message whose fields are mostly nested messages, such as
 * memory, storage, screen, battery and connection info, plus one long device type. Each setter
 * calls copyOnWrite, null-checks object arguments through getClass(), assigns the field and
 * returns the builder, so calls chain in any order.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DeviceInfoBuilder extends
        GeneratedMessageLite.Builder<
                DeviceInfo, DeviceInfoBuilder> implements
        MessageLiteOrBuilder {

    /**
     * Starts from DeviceInfo's default instance, so any nested field never set keeps its default.
     */
    public DeviceInfoBuilder() {
        super(DeviceInfo.DEFAULT_INSTANCE);
    }

    /**
     * Assignment replaces an earlier nested message outright instead of merging it field by field,
     * so a second call drops everything the first one carried.
     */
    public DeviceInfoBuilder setDevice(DeviceModel value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        // A null argument throws NullPointerException here, after copyOnWrite but before the field
        // changes.
        value.getClass();
        message.device_ = value;
        return this;
    }

    public DeviceInfoBuilder setRam(MemoryInfo value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.ram_ = value;
        return this;
    }

    public DeviceInfoBuilder setStorage(StorageInfo value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.storage_ = value;
        return this;
    }

    public DeviceInfoBuilder setScreen(ScreenSpec value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.screen_ = value;
        return this;
    }

    /**
     * Expects a finished BatteryInfo message, such as one built by BatteryInfoBuilder.
     */
    public DeviceInfoBuilder setBattery(BatteryInfo value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.battery_ = value;
        return this;
    }

    public DeviceInfoBuilder setConnection(ConnectionInfo value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.connection_ = value;
        return this;
    }

    /**
     * The argument is a primitive, so there is no null check and no presence bit; the value is
     * stored as given.
     */
    public DeviceInfoBuilder setDeviceType(long value) {
        copyOnWrite();
        this.instance.deviceType_ = value;
        return this;
    }

    public DeviceInfoBuilder setAudio(AudioState value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.audio_ = value;
        return this;
    }

    public DeviceInfoBuilder setHardware(HardwareInfo value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.hardware_ = value;
        return this;
    }

    public DeviceInfoBuilder setIntegrity(IntegrityInfo value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.integrity_ = value;
        return this;
    }

    public DeviceInfoBuilder setClock(DeviceTimeInfo value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.clock_ = value;
        return this;
    }

    public DeviceInfoBuilder setProcessor(ProcessorInfo2 value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.processor_ = value;
        return this;
    }

    /**
     * Takes a GpuSpec and stores it in the gpu field.
     */
    public DeviceInfoBuilder setGpu(GpuSpec value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.gpu_ = value;
        return this;
    }

    /**
     * Takes a LocaleInfo message, not the String locale that AppInfoBuilder.setLocale stores.
     */
    public DeviceInfoBuilder setLocale(LocaleInfo value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.locale_ = value;
        return this;
    }

    public DeviceInfoBuilder setPermissions(PermissionsInfo value) {
        copyOnWrite();
        DeviceInfo message = this.instance;
        value.getClass();
        message.permissions_ = value;
        return this;
    }
}
