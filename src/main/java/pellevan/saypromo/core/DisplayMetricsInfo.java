/*
 * Immutable holder of the display's metrics, with a toString that lists every field.
 */
package pellevan.saypromo.core;

/**
 * The display's density and full size in pixels, as DisplayInfoProvider reads them.
 */
public final class DisplayMetricsInfo {
    public final float density;
    public final int densityDpi;
    public final int heightPixels;
    public final int widthPixels;
    public final float xdpi;
    public final float ydpi;

    /**
     * The arguments follow the field order. heightPixels and widthPixels are both int, and xdpi
     * and ydpi are both float, so a swapped pair still compiles and is stored unchecked.
     */
    public DisplayMetricsInfo(float density, int densityDpi, int heightPixels, int widthPixels, float xdpi, float ydpi) {
        this.density = density;
        this.densityDpi = densityDpi;
        this.heightPixels = heightPixels;
        this.widthPixels = widthPixels;
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }

    @Override
    public String toString() {
        return "DisplayMetricsInfo(density=" + density + ", densityDpi=" + densityDpi + ", heightPixels=" + heightPixels
                + ", widthPixels=" + widthPixels + ", xdpi=" + xdpi + ", ydpi=" + ydpi + ")";
    }
}
