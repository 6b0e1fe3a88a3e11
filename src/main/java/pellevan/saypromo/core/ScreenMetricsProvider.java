package pellevan.saypromo.core;

/**
 * Reads the screen size from the display collector on every call, so a rotation is seen at once.
 */
public final class ScreenMetricsProvider implements ScreenMetrics, ServiceMarker {
    public final Observable collectors;

    public ScreenMetricsProvider(ServiceLocator locator) {
        this.collectors = locator;
    }

    @Override
    public ScreenSize getScreenSize() {
        DisplayMetricsInfo metrics = collectors.getDisplayInfo().getDisplayMetricsInfo();
        return new ScreenSize(metrics.heightPixels, metrics.widthPixels);
    }
}
