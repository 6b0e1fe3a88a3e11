/*
 * Gives access to an Android Context for code that needs platform services.
 */
package pellevan.saypromo.core;

import android.content.Context;

public interface ContextProvider {

    Context getContext();
}
