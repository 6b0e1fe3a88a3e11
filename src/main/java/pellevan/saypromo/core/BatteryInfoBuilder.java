/*
 * Fills a BatteryInfo protobuf-lite message; each setter calls copyOnWrite, assigns one field and
 * returns the builder, so calls chain in any order.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class BatteryInfoBuilder extends
        GeneratedMessageLite.Builder<
                BatteryInfo, BatteryInfoBuilder> implements
        MessageLiteOrBuilder {

    public BatteryInfoBuilder() {
        super(BatteryInfo.DEFAULT_INSTANCE);
    }


    public BatteryInfoBuilder setLevel(long value) {
        copyOnWrite();
        // Primitive setters write straight into the instance after copyOnWrite, with no null check
        // and no presence bit.
        this.instance.level_ = value;
        return this;
    }

    public BatteryInfoBuilder setStatus(String value) {
        copyOnWrite();
        BatteryInfo message = this.instance;
        message.status_ = value;
        return this;
    }

    public BatteryInfoBuilder setLowPowerMode(boolean value) {
        copyOnWrite();
        this.instance.lowPowerMode_ = value;
        return this;
    }
}
