/*
 * Supplies the Context, a coroutine scope and the storage dispatchers to services.
 */
package pellevan.saypromo.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

public interface ServiceContext {

    CoroutineDispatchers getStorage();

    CoroutineScope getScope();

    Context getContext();
}
