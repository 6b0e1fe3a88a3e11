/*
 * Fills a CornersPx message one corner at a time. Each setter calls copyOnWrite before it writes a
 * pixel value, then returns the builder so calls can chain.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for CornersPx: the four corner radii in pixels.
 */
public final class CornersPxBuilder extends GeneratedMessageLite.Builder<CornersPx, CornersPxBuilder> implements MessageLiteOrBuilder {

    /**
     * The typed base class makes instance a CornersPx, so the setters write its fields without a
     * cast.
     */
    public CornersPxBuilder() {
        super(CornersPx.DEFAULT_INSTANCE);
    }

    public final CornersPxBuilder setTopLeftPx(long tlPx) {
        copyOnWrite();
        this.instance.tlPx_ = tlPx;
        return this;
    }

    public final CornersPxBuilder setTopRightPx(long trPx) {
        copyOnWrite();
        this.instance.trPx_ = trPx;
        return this;
    }

    public final CornersPxBuilder setBottomLeftPx(long blPx) {
        copyOnWrite();
        this.instance.blPx_ = blPx;
        return this;
    }

    public final CornersPxBuilder setBottomRightPx(long brPx) {
        copyOnWrite();
        this.instance.brPx_ = brPx;
        return this;
    }
}
