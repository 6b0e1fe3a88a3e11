package pellevan.saypromo.core;

/**
 * The screen's orientation relative to how the user holds it. value is what GsonAdapters writes.
 */
public enum DisplayRotation {
    Unknown(0),
    Portrait(1),
    PortraitUpsideDown(2),
    LandscapeLeft(3),
    LandscapeRight(4);

    public final int value;

    DisplayRotation(int value) {
        this.value = value;
    }
}
