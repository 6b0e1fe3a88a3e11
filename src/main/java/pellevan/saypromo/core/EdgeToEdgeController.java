/*
 * Switches an ad activity's window between an immersive mode with hidden system bars and a mode
 * that shows the bars while drawing edge to edge. The fullscreen flag is shared state: the toggle
 * methods set it, and the insets listener installed by attach reads it on every insets pass. The
 * listener uses it to choose between zero padding and padding by the bar and cutout insets. attach
 * should run before either toggle, because the toggles only restyle the root view and re-request
 * insets when rootView is set. The flag starts true, so the listener zeroes padding until
 * showSystemBars is called.
 */
package pellevan.saypromo.core;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import pellevan.saypromo.R;

public final class EdgeToEdgeController {
    public final BaseAdActivity activity;
    public boolean fullscreen = true;
    public View rootView;

    public EdgeToEdgeController(BaseAdActivity baseAdActivity) {
        this.activity = baseAdActivity;
    }

    public final void attach(View root) {
        this.rootView = root;
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> applyInsets(this, view, insets));
    }

    public final void showSystemBars() {
        // The flag changes before requestApplyInsets below, so the listener already sees the new
        // mode.
        this.fullscreen = false;
        Window window = this.activity.getWindow();
        // Both modes draw behind the bars; any spacing comes only from the listener's padding.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        new WindowInsetsControllerCompat(window, window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
            // Attributes are written back only when the mode differs, skipping a setAttributes
            // call when nothing would change.
            if (attrs.layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                this.activity.getWindow().setAttributes(attrs);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the system's contrast scrim behind the navigation bar is turned off, so
            // the themed background shows through.
            this.activity.getWindow().setNavigationBarContrastEnforced(false);
        }
        // Dark bar icons are requested when the sp_dark_mode resource is false, and light icons
        // when it is true.
        boolean lightBars = !this.activity.getResources().getBoolean(R.bool.sp_dark_mode);
        WindowInsetsControllerCompat controllerCompat = new WindowInsetsControllerCompat(this.activity.getWindow(), this.activity.getWindow().getDecorView());
        controllerCompat.setAppearanceLightStatusBars(lightBars);
        controllerCompat.setAppearanceLightNavigationBars(lightBars);
        int systemBarsBackground = this.activity.getColor(R.color.sp_system_bars_background);
        View view = this.rootView;
        if (view != null) {
            view.setBackgroundColor(systemBarsBackground);
            ViewCompat.requestApplyInsets(view);
        }
    }

    public final void hideSystemBars() {
        this.fullscreen = true;
        Window window = this.activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        // Hidden bars reappear briefly when the user swipes from an edge.
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
            if (attrs.layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER) {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                this.activity.getWindow().setAttributes(attrs);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.activity.getWindow().setNavigationBarContrastEnforced(true);
        }
        WindowInsetsControllerCompat controllerCompat = new WindowInsetsControllerCompat(this.activity.getWindow(), this.activity.getWindow().getDecorView());
        controllerCompat.setAppearanceLightStatusBars(false);
        controllerCompat.setAppearanceLightNavigationBars(false);
        View view = this.rootView;
        if (view != null) {
            view.setBackground(null);
            ViewCompat.requestApplyInsets(view);
        }
    }

    public static final WindowInsetsCompat applyInsets(EdgeToEdgeController controller, View v, WindowInsetsCompat windowInsets) {
        if (controller.fullscreen) {
            v.setPadding(0, 0, 0, 0);
            return windowInsets;
        }
        // Example: a 24 px status bar and a 48 px navigation bar give padding (0, 24, 0, 48), and
        // the returned insets drop those amounts so child views do not pad again.
        Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return windowInsets.inset(bars);
    }
}
