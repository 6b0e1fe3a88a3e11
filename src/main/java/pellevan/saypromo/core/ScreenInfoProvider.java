package pellevan.saypromo.core;

/**
 * The screen size that the ad request carries.
 */
public interface ScreenInfoProvider {
    ScreenSize getScreenSize();
}
