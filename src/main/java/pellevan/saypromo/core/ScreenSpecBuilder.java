/*
 * Fills in the seventeen fields of a ScreenSpec: scalar size, density, rotation and refresh
 * values, the CornersPx block and three PxInsets blocks. Every setter calls copyOnWrite before
 * writing into the builder's instance. Unlike PrivacyInfoBuilder, none of them sets a presence
 * bit, and all but the three insets setters return the builder for chaining.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for ScreenSpec. The three insets setters return void: each block is set only when the
 * display reported it, and a message field left unset parses back as absent.
 */
public final class ScreenSpecBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ScreenSpecBuilder() {
        super(ScreenSpec.DEFAULT_INSTANCE);
    }

    public final ScreenSpecBuilder setWidthPx(long widthPx) {
        // copyOnWrite makes the instance the builder's own mutable copy, so changing a field after
        // build() leaves the built message as it was.
        copyOnWrite();
        ((ScreenSpec) this.instance).widthPx_ = widthPx;
        return this;
    }

    public final ScreenSpecBuilder setHeightPx(long heightPx) {
        copyOnWrite();
        ((ScreenSpec) this.instance).heightPx_ = heightPx;
        return this;
    }

    public final ScreenSpecBuilder setDensityDpi(long densityDpi) {
        copyOnWrite();
        ((ScreenSpec) this.instance).densityDpi_ = densityDpi;
        return this;
    }

    public final ScreenSpecBuilder setRotation(long rotation) {
        copyOnWrite();
        ((ScreenSpec) this.instance).rotation_ = rotation;
        return this;
    }

    /**
     * Takes a double, while the other fractional values take float, so a double passed to those
     * setters needs an explicit cast.
     */
    public final ScreenSpecBuilder setDiagonalInches(double diagonalInches) {
        copyOnWrite();
        ((ScreenSpec) this.instance).diagonalInches_ = diagonalInches;
        return this;
    }

    public final ScreenSpecBuilder setOrientation(long orientation) {
        copyOnWrite();
        ((ScreenSpec) this.instance).orientation_ = orientation;
        return this;
    }

    /**
     * The four safe edges are kept here as separate longs as well as in the safeInsets block; the
     * builder does nothing to keep the two in step.
     */
    public final ScreenSpecBuilder setSafeTop(long safeTop) {
        copyOnWrite();
        ((ScreenSpec) this.instance).safeTop_ = safeTop;
        return this;
    }

    public final ScreenSpecBuilder setSafeBottom(long safeBottom) {
        copyOnWrite();
        ((ScreenSpec) this.instance).safeBottom_ = safeBottom;
        return this;
    }

    public final ScreenSpecBuilder setSafeLeft(long safeLeft) {
        copyOnWrite();
        ((ScreenSpec) this.instance).safeLeft_ = safeLeft;
        return this;
    }

    public final ScreenSpecBuilder setSafeRight(long safeRight) {
        copyOnWrite();
        ((ScreenSpec) this.instance).safeRight_ = safeRight;
        return this;
    }

    /**
     * pixelScale, densityScale and refreshHz are float fields, stored as given with no range
     * check.
     */
    public final ScreenSpecBuilder setPixelScale(float pixelScale) {
        copyOnWrite();
        ((ScreenSpec) this.instance).pixelScale_ = pixelScale;
        return this;
    }

    public final ScreenSpecBuilder setCorners(CornersPx corners) {
        copyOnWrite();
        ScreenSpec message = (ScreenSpec) this.instance;
        // A null corners throws NullPointerException here, before the field is replaced.
        corners.getClass();
        message.corners_ = corners;
        return this;
    }

    public final ScreenSpecBuilder setDensityScale(float densityScale) {
        copyOnWrite();
        ((ScreenSpec) this.instance).densityScale_ = densityScale;
        return this;
    }

    public final ScreenSpecBuilder setRefreshHz(float refreshHz) {
        copyOnWrite();
        ((ScreenSpec) this.instance).refreshHz_ = refreshHz;
        return this;
    }

    public final void setSafeInsets(PxInsets safeInsets) {
        copyOnWrite();
        ScreenSpec message = (ScreenSpec) this.instance;
        // Same null check as setCorners; because this setter returns void, a caller cannot chain
        // the next setter onto it.
        safeInsets.getClass();
        message.safeInsets_ = safeInsets;
    }

    public final void setSystemInsets(PxInsets systemInsets) {
        copyOnWrite();
        ScreenSpec message = (ScreenSpec) this.instance;
        systemInsets.getClass();
        message.systemInsets_ = systemInsets;
    }

    public final void setCutoutInsets(PxInsets cutoutInsets) {
        copyOnWrite();
        ScreenSpec message = (ScreenSpec) this.instance;
        cutoutInsets.getClass();
        message.cutoutInsets_ = cutoutInsets;
    }
}
