package pellevan.saypromo.core;

/**
 * Marker interface with no members; ServiceLocator creates a ConfigProviderImpl lazily.
 */
public interface ConfigProvider {
}
