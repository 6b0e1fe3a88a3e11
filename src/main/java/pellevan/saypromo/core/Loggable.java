package pellevan.saypromo.core;

import android.content.Context;

/**
 * Supplies an Android Context. MemoryMonitor reads the activity service and registers its callbacks through it.
 */
public interface Loggable {
    Context getContext();
}
