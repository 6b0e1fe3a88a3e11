/*
 * Provides a CoroutineDispatchers instance through its single accessor method.
 */
package pellevan.saypromo.core;

public interface DispatchersSource {
    CoroutineDispatchers getDispatchers();
}
