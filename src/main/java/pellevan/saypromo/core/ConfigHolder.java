/*
 * Pairs an Android Context with the CoroutineDispatchers that getStorage returns.
 */
package pellevan.saypromo.core;

import android.content.Context;

public interface ConfigHolder {

    public CoroutineDispatchers getStorage();

    public Context getContext();
}
