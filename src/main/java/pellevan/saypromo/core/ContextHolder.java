/*
 * Wraps one Android Context in a final public field, set once at construction.
 */
package pellevan.saypromo.core;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
