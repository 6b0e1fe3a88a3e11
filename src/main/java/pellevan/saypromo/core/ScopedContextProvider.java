/*
 * Pairs an Android Context with a CoroutineScope, exposed through two accessors.
 */
package pellevan.saypromo.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

public interface ScopedContextProvider {
    Context getContext();

    CoroutineScope getScope();
}
