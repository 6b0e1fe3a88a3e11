package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for PermissionsInfo. Each change calls copyOnWrite first, so a built message keeps its
 * lists.
 */
public final class PermissionsInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public PermissionsInfoBuilder() {
        super(PermissionsInfo.DEFAULT_INSTANCE);
    }

    public final PermissionsInfoBuilder clearGranted() {
        copyOnWrite();
        ((PermissionsInfo) this.instance).clearGranted();
        return this;
    }

    /**
     * Appends every value; a null element throws NullPointerException.
     */
    public final PermissionsInfoBuilder addAllGranted(Iterable values) {
        copyOnWrite();
        ((PermissionsInfo) this.instance).addAllGranted(values);
        return this;
    }

    public final PermissionsInfoBuilder clearDenied() {
        copyOnWrite();
        ((PermissionsInfo) this.instance).clearDenied();
        return this;
    }
}
