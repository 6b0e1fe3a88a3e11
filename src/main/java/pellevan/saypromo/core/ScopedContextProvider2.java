/*
 * Pairs an Android Context with a CoroutineScope for launching work.
 */
package pellevan.saypromo.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

public interface ScopedContextProvider2 {

    public Context getContext();

    public CoroutineScope getScope();
}
