/*
 * Sets the four edges of a PxInsets message through chained setters; the generic Builder type lets
 * each setter write into instance without a cast.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for PxInsets: the four edges in pixels.
 */
public final class PxInsetsBuilder extends GeneratedMessageLite.Builder<PxInsets, PxInsetsBuilder> implements MessageLiteOrBuilder {

    public PxInsetsBuilder() {
        super(PxInsets.DEFAULT_INSTANCE);
    }

    public final PxInsetsBuilder setLeft(long leftPx) {
        // Each setter calls copyOnWrite before writing, so values set after a build() don't reach
        // the message already built.
        copyOnWrite();
        this.instance.leftPx_ = leftPx;
        return this;
    }

    public final PxInsetsBuilder setTop(long topPx) {
        copyOnWrite();
        this.instance.topPx_ = topPx;
        return this;
    }

    public final PxInsetsBuilder setRight(long rightPx) {
        copyOnWrite();
        this.instance.rightPx_ = rightPx;
        return this;
    }

    public final PxInsetsBuilder setBottom(long bottomPx) {
        copyOnWrite();
        this.instance.bottomPx_ = bottomPx;
        return this;
    }
}
