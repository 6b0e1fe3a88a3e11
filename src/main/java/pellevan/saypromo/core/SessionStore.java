package pellevan.saypromo.core;

/**
 * Keeps the locator it was built with; ServiceLocator creates one lazily.
 */
public final class SessionStore {
    public final ServiceLocator locator;

    public SessionStore(ServiceLocator locator) {
        this.locator = locator;
    }
}
