package pellevan.saypromo.core;

/**
 * How the screen is turned, as DisplayInfoProvider maps the display rotation. value is the number
 * that GsonAdapters and TelemetryEncoder write; Unknown is 0.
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
