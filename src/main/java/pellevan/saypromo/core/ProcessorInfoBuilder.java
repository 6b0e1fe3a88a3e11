/*
 * Sets the five fields of a ProcessorInfo2 through chained calls, each writing straight into the
 * builder's instance after copyOnWrite; nothing records which fields were set.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for ProcessorInfo2; no field has a presence bit.
 */
public final class ProcessorInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ProcessorInfoBuilder() {
        super(ProcessorInfo2.DEFAULT_INSTANCE);
    }

    public final ProcessorInfoBuilder setCores(long cores) {
        // copyOnWrite first gives the builder a mutable instance of its own, so a message returned
        // by an earlier build() keeps its old values.
        copyOnWrite();
        ((ProcessorInfo2) this.instance).cores_ = cores;
        return this;
    }

    public final ProcessorInfoBuilder setFrequencyMax(long frequencyMax) {
        copyOnWrite();
        ((ProcessorInfo2) this.instance).frequencyMax_ = frequencyMax;
        return this;
    }

    public final ProcessorInfoBuilder setFrequencyMin(long frequencyMin) {
        copyOnWrite();
        ((ProcessorInfo2) this.instance).frequencyMin_ = frequencyMin;
        return this;
    }

    public final ProcessorInfoBuilder setName(String name) {
        copyOnWrite();
        ProcessorInfo2 message = (ProcessorInfo2) this.instance;
        // Throws NullPointerException for a null name before the field changes; setVendor below
        // does the same.
        name.getClass();
        message.name_ = name;
        return this;
    }

    public final ProcessorInfoBuilder setVendor(String vendor) {
        copyOnWrite();
        ProcessorInfo2 message = (ProcessorInfo2) this.instance;
        vendor.getClass();
        message.vendor_ = vendor;
        return this;
    }
}
