package pellevan.saypromo.core;

/**
 * Keeps the locator it was built with; ServiceLocator creates one lazily.
 */
public final class DeviceProfile {
    public final ServiceLocator locator;

    public DeviceProfile(ServiceLocator locator) {
        this.locator = locator;
    }
}
