package pellevan.saypromo.core;

import android.content.Context;

public abstract class AppServiceHolder {
    public static AppComponents3 instance;

    /**
     * Creates the shared AppComponents3 only once. It keeps the application context, so the static
     * field never holds on to an Activity.
     */
    public static final synchronized AppComponents3 getInstance(Context ctx) {
        AppComponents3 façade;
        AppComponents3 appComponents3;
        synchronized (AppServiceHolder.class) {
            façade = instance;
            if (façade == null) {
                appComponents3 = new AppComponents3(ctx.getApplicationContext());
                instance = appComponents3;
            } else {
                appComponents3 = façade;
            }
        }
        return appComponents3;
    }
}
