package pellevan.saypromo.core;

/**
 * The screen size as the ad request gives it; ServiceLocator builds a ScreenMetricsProvider.
 */
public interface ScreenMetrics extends ScreenInfoProvider {
}
