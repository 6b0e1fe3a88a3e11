package pellevan.saypromo.core;

/**
 * Keeps the locator it was built with; ServiceLocator creates one lazily.
 */
public final class ConfigProviderImpl implements ConfigProvider {
    public final ServiceLocator locator;

    public ConfigProviderImpl(ServiceLocator locator) {
        this.locator = locator;
    }
}
