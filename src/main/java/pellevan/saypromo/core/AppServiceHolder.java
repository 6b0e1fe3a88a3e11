package pellevan.saypromo.core;

import android.content.Context;

public abstract class AppServiceHolder {
    public static SdkHub instance;

    /**
     * Creates the shared SdkHub only once. It keeps the application context, so the static
     * field never holds on to an Activity.
     */
    public static final synchronized SdkHub getInstance(Context ctx) {
        SdkHub existing;
        SdkHub hub;
        synchronized (AppServiceHolder.class) {
            existing = instance;
            if (existing == null) {
                hub = new SdkHub(ctx.getApplicationContext());
                instance = hub;
            } else {
                hub = existing;
            }
        }
        return hub;
    }
}
