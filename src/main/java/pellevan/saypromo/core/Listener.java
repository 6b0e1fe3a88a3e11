/*
 * Interface that declares no methods.
 */
package pellevan.saypromo.core;

public interface Listener {
}
