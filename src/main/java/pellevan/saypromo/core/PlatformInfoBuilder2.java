package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PlatformInfoBuilder2 extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public PlatformInfoBuilder2() {
        super(PlatformInfo2.DEFAULT_INSTANCE);
    }

    /**
     * The brand is always written as "Android"; no other value can be set here.
     */
    public final PlatformInfoBuilder2 setAndroidBrand() {
        copyOnWrite();
        ((PlatformInfo2) this.instance).brand_ = "Android";
        return this;
    }

    /**
     * Applies copyOnWrite before appending, so earlier built messages keep their values.
     */
    public final PlatformInfoBuilder2 addAll(Iterable values) {
        copyOnWrite();
        ((PlatformInfo2) this.instance).addAll(values);
        return this;
    }
}
