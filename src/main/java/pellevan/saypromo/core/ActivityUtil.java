/*
 * Decides whether an activity counts as opted out of resizing from the platform level, the app
 * category, the screen size and a manifest property.
 */
package pellevan.saypromo.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class ActivityUtil {

    public static final boolean isOptedOutOfResizing(Activity activity) {
        // Below API 36, for apps in the game category, or under 600dp smallest width, the answer
        // is false without reading any property.
        if (Build.VERSION.SDK_INT < 36 || activity.getApplicationInfo().category == ApplicationInfo.CATEGORY_GAME || activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            return false;
        }
        Object result;
        try {
            // getProperty throws when the property is not declared, and that failure is read as
            // false, so a non-game app on API 36 at 800dp with no property returns true.
            result = Boolean.valueOf(activity.getPackageManager().getProperty("android.window.PROPERTY_COMPAT_ALLOW_RESTRICTED_RESIZABILITY", activity.getPackageName()).getBoolean());
        }
        catch(Throwable e) {
            result = ResultKt.createFailure(e);
        }
        if(result instanceof Result.Failure) {
            result = Boolean.FALSE;
        }
        return !((Boolean)result).booleanValue();
    }
}
