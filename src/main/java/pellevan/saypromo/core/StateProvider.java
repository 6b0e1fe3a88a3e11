/*
 * Exposes a Clock; DeadlineTracker implements it by delegation.
 */
package pellevan.saypromo.core;

public interface StateProvider {

    public Clock getState();
}
