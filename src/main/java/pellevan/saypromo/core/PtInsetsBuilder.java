/*
 * Builder for PtInsets messages, seeded with the shared default instance; it adds no setters of
 * its own.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PtInsetsBuilder extends GeneratedMessageLite.Builder<PtInsets, PtInsetsBuilder> implements MessageLiteOrBuilder {
    public PtInsetsBuilder() {
        super(PtInsets.DEFAULT_INSTANCE);
    }
}
