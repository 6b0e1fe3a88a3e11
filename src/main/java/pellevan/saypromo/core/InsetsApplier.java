/*
 * One-shot listener that requests a fresh insets dispatch the first time the view is attached to a
 * window.
 */
package pellevan.saypromo.core;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class InsetsApplier implements View.OnAttachStateChangeListener {
    public final View view;

    public InsetsApplier(View view) {
        this.view = view;
    }

    @Override
    public void onViewAttachedToWindow(View view2) {
        // Unregisters itself before requesting insets, so later re-attachments trigger nothing.
        this.view.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(view2);
    }

    @Override
    public void onViewDetachedFromWindow(View view2) {
    }
}
