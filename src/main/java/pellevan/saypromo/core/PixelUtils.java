package pellevan.saypromo.core;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

/**
 * Display helpers for the screen collectors.
 */
public final class PixelUtils {
    private PixelUtils() {
    }

    /**
     * The id of the display the context shows on (API 30+), else of the default display; -1 when
     * there is none or the read fails.
     */
    public static long getDisplayId(Context context) {
        try {
            Display display = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    display = context.getDisplay();
                } catch (UnsupportedOperationException notVisual) {
                    // A non-visual context (the application) has no display of its own.
                }
            }
            if (display == null) {
                WindowManager windowManager = context.getSystemService(WindowManager.class);
                display = windowManager != null ? windowManager.getDefaultDisplay() : null;
            }
            return display != null ? display.getDisplayId() : -1L;
        } catch (Throwable e) {
            return -1L;
        }
    }
}
