/*
 * Single-method interface supplying an Android Context; PreferencesStore both implements and wraps
 * it.
 */
package pellevan.saypromo.core;

import android.content.Context;

public interface ContextProvider3 {

    Context getContext();
}
