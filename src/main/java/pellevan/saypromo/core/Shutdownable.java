package pellevan.saypromo.core;

import android.content.Context;

/**
 * Supplies an Android Context. AudioInfoProvider reads the audio service through it.
 */
public interface Shutdownable {
    Context getContext();
}
