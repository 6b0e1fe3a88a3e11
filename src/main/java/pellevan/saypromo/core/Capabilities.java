package pellevan.saypromo.core;

/**
 * Holds no state and defines no behaviour of its own. AppGraph returns one from getCapabilities.
 */
public final class Capabilities {
    public Capabilities() {

    }
}
