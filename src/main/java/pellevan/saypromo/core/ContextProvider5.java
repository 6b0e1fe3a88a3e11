/*
 * Supplies an Android Context; PackageContext implements it by delegation.
 */
package pellevan.saypromo.core;

import android.content.Context;

public interface ContextProvider5 {

    public Context getContext();
}
