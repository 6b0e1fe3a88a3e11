package pellevan.saypromo.core;

/**
 * The display's size, density, rotation, corners and insets.
 */
public interface DisplayInfo {
    DisplayMetricsInfo getDisplayMetricsInfo();

    DisplaySample getScreenInfo();
}
