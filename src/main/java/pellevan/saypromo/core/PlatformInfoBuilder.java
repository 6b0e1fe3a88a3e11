/*
 * Builder for PlatformInfo that fixes the brand to "Android" and appends values. Both setters copy
 * on write and return the builder for chaining.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PlatformInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public PlatformInfoBuilder() {
        super(PlatformInfo.DEFAULT_INSTANCE);
    }

    public final PlatformInfoBuilder setAndroidBrand() {
        copyOnWrite();
        ((PlatformInfo) this.instance).brand_ = "Android";
        return this;
    }

    public final PlatformInfoBuilder addAll(Iterable values) {
        copyOnWrite();
        ((PlatformInfo) this.instance).addAll(values);
        return this;
    }
}
