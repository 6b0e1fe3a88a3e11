/*
 * Declares a single accessor that yields an Android Context to its implementers.
 */
package pellevan.saypromo.core;

import android.content.Context;

public interface ContextProvider4 {
    Context getContext();
}
