package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for GpuSpec, the gpu message. oglv sets presence bit 4, as the message info gives it.
 */
public final class GpuInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public GpuInfoBuilder() {
        super(GpuSpec.DEFAULT_INSTANCE);
    }

    public final GpuInfoBuilder setOglv(String oglv) {
        copyOnWrite();
        GpuSpec message = (GpuSpec) this.instance;
        oglv.getClass();
        message.bitField0_ |= 4;
        message.oglv_ = oglv;
        return this;
    }
}
