/*
 * Holds height before width, which is also the constructor's order: new ScreenSize(1920, 1080)
 * prints as ScreenSize(height=1920, width=1080).
 */
package pellevan.saypromo.core;

/**
 * A screen size in pixels.
 */
public final class ScreenSize {
    public final int height;
    public final int width;

    public ScreenSize(int height, int width) {
        this.height = height;
        this.width = width;
    }

    @Override
    public String toString() {
        return "ScreenSize(height=" + height + ", width=" + width + ")";
    }
}
