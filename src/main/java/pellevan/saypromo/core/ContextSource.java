package pellevan.saypromo.core;

import android.content.Context;

/**
 * Supplies an Android Context. NetworkInfo reads the connectivity and telephony services through it.
 */
public interface ContextSource {
    Context getContext();
}
