package pellevan.saypromo.core;

/**
 * Marker interface with no members. AppGraph returns one from getCapabilities.
 */
public interface Capabilities {
}
