/*
 * Exposes only the CoroutineDispatchers object, through getStorage.
 */
package pellevan.saypromo.core;

public interface ServiceLocator2 {


    public CoroutineDispatchers getStorage();
}
