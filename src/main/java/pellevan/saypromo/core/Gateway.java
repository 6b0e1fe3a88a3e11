package pellevan.saypromo.core;

/**
 * Holds no state and defines no behaviour of its own; ServiceLocator creates one lazily.
 */
public final class Gateway {
    public Gateway() {

    }
}
