/*
 * Exposes one accessor returning an Android Context to whoever holds an implementation.
 */
package pellevan.saypromo.core;

import android.content.Context;

public interface ContextProvider2 {
    Context getContext();
}
