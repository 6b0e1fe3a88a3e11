package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for CornersPx: the four corner radii in pixels.
 */
public final class CornersPxBuilder extends GeneratedMessageLite.Builder<CornersPx, CornersPxBuilder> implements MessageLiteOrBuilder {

    public CornersPxBuilder() {
        super(CornersPx.DEFAULT_INSTANCE);
    }

    public final CornersPxBuilder setTopLeftPx(long tlPx) {
        copyOnWrite();
        ((CornersPx) this.instance).tlPx_ = tlPx;
        return this;
    }

    public final CornersPxBuilder setTopRightPx(long trPx) {
        copyOnWrite();
        ((CornersPx) this.instance).trPx_ = trPx;
        return this;
    }

    public final CornersPxBuilder setBottomLeftPx(long blPx) {
        copyOnWrite();
        ((CornersPx) this.instance).blPx_ = blPx;
        return this;
    }

    public final CornersPxBuilder setBottomRightPx(long brPx) {
        copyOnWrite();
        ((CornersPx) this.instance).brPx_ = brPx;
        return this;
    }
}
