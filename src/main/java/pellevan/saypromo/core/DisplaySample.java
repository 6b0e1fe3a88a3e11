/*
 * Immutable snapshot of one screen reading. It defines toString but no equals or hashCode, so two
 * samples holding the same values still compare unequal.
 */
package pellevan.saypromo.core;

/**
 * One reading of the screen: brightness in percent (-1 unknown), corner radii (-1 unknown),
 * density, insets per type (null until recorded for the current orientation), size in pixels and
 * dp, night mode, HDR, rotation and diagonal in inches (0 unknown).
 */
public final class DisplaySample {
    public final int brightnessPct;
    /**
     * Held by reference; CornerRadii2 is itself immutable.
     */
    public final CornerRadii2 corners;
    public final float density;
    public final InsetsBox cutout;
    public final int densityDpi;
    /**
     * fontScale is stored as the caller read it; nothing here scales the sizes by it.
     */
    public final float fontScale;
    public final int heightPixels;
    public final int heightDp;
    public final boolean nightMode;
    public final boolean screenHdr;
    public final InsetsBox navigationBars;
    /**
     * No default is applied here: a null rotation is stored as null, not as
     * DisplayRotation.Unknown.
     */
    public final DisplayRotation displayRotation;
    public final double diagonalInches;
    public final InsetsBox statusBars;
    public final int widthPixels;
    public final int widthDp;

    /**
     * The sixteen positional arguments are stored as given, with no checks. The four size ints
     * (heightPixels, heightDp, widthPixels, widthDp) share one type, so a swap compiles silently.
     */
    public DisplaySample(int brightnessPct, CornerRadii2 corners, float density, InsetsBox cutout, int densityDpi,
            float fontScale, int heightPixels, int heightDp, boolean nightMode, boolean screenHdr,
            InsetsBox navigationBars, DisplayRotation displayRotation, double diagonalInches, InsetsBox statusBars,
            int widthPixels, int widthDp) {
        this.brightnessPct = brightnessPct;
        this.corners = corners;
        this.density = density;
        this.cutout = cutout;
        this.densityDpi = densityDpi;
        this.fontScale = fontScale;
        this.heightPixels = heightPixels;
        this.heightDp = heightDp;
        this.nightMode = nightMode;
        this.screenHdr = screenHdr;
        this.navigationBars = navigationBars;
        this.displayRotation = displayRotation;
        this.diagonalInches = diagonalInches;
        this.statusBars = statusBars;
        this.widthPixels = widthPixels;
        this.widthDp = widthDp;
    }

    @Override
    public String toString() {
        // String concatenation prints a null inset as "null" and prints the corners through
        // CornerRadii2.toString, for example "corners=CornerRadii(bottomLeft=0, ...)".
        return "DisplaySample(brightnessPct=" + brightnessPct + ", corners=" + corners + ", density=" + density
                + ", cutout=" + cutout + ", densityDpi=" + densityDpi + ", fontScale=" + fontScale
                + ", heightPixels=" + heightPixels + ", heightDp=" + heightDp + ", nightMode=" + nightMode
                + ", screenHdr=" + screenHdr + ", navigationBars=" + navigationBars + ", displayRotation="
                + displayRotation + ", diagonalInches=" + diagonalInches + ", statusBars=" + statusBars
                + ", widthPixels=" + widthPixels + ", widthDp=" + widthDp + ")";
    }
}
