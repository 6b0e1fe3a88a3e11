/*
 * Interface with no methods; PreferencesStore implements it.
 */
package pellevan.saypromo.core;

public interface PreferencesOwner {
}
