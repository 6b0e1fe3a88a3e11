package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for PtInsets messages, seeded from the shared PtInsets default instance.
 */
public final class PtRectBuilder extends GeneratedMessageLite.Builder<PtInsets, PtRectBuilder> implements MessageLiteOrBuilder {
    public PtRectBuilder() {
        super(PtInsets.DEFAULT_INSTANCE);
    }
}
