/*
 * An empty interface, handed out by the service locator as the shared clock.
 */
package pellevan.saypromo.core;

public interface Clock {
}
