/*
 * Exposes a Context, CoroutineDispatchers and a CoroutineScope; SensorHub implements it by
 * delegation.
 */
package pellevan.saypromo.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

public interface ScopedServices {
    Context getContext();

    CoroutineDispatchers getDispatchers();

    CoroutineScope getScope();
}
