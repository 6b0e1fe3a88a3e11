/*
 * Drives one ad activity's web player and window from any thread. Each instance method posts a
 * Runnable with runOnUiThread, and that Runnable calls the static pause, resume or finish helpers,
 * or the activity's edgeToEdge object. The pause and resume helpers set the player's paused flag
 * and redraw only when the view is attached.
 */
package pellevan.saypromo.core;

/**
 * The activity is fixed at construction, so every posted task targets that same activity,
 * whichever thread made the call.
 */
public final class ActivityHelper implements SessionOwner {

    public final BaseAdActivity activity;

    public ActivityHelper(BaseAdActivity baseAdActivity) {
        this.activity = baseAdActivity;
    }

    /**
     * A null webPlayerView makes this a no-op. A detached view keeps the new flag but is not
     * updated.
     */
    public static final void resumePlayer(BaseAdActivity baseAdActivity) {
        BaseWebPlayerView baseWebPlayerView = baseAdActivity.webPlayerView;
        if (baseWebPlayerView != null) {
            baseWebPlayerView.paused = false;
            if (baseWebPlayerView.attached) {
                baseWebPlayerView.update();
            }
        }
    }

    /**
     * Mirror of resumePlayer that sets paused to true.
     */
    public static final void pausePlayer(BaseAdActivity baseAdActivity) {
        BaseWebPlayerView baseWebPlayerView = baseAdActivity.webPlayerView;
        if (baseWebPlayerView != null) {
            baseWebPlayerView.paused = true;
            if (baseWebPlayerView.attached) {
                baseWebPlayerView.update();
            }
        }
    }

    @Override
    public final void finishOnUiThread() {
        final BaseAdActivity baseAdActivity = this.activity;
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise, so finish on this path happens on the UI thread.
        baseAdActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ActivityHelper.finishActivity(baseAdActivity);
            }
        });
    }

    public static final void finishActivity(BaseAdActivity baseAdActivity) {
        baseAdActivity.finish();
    }

    /**
     * Not one of the SessionOwner overrides; pairs with pauseOnUiThread below.
     */
    public final void resumeOnUiThread() {
        final BaseAdActivity baseAdActivity = this.activity;
        baseAdActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ActivityHelper.resumePlayer(baseAdActivity);
            }
        });
    }

    public final void pauseOnUiThread() {
        final BaseAdActivity baseAdActivity = this.activity;
        baseAdActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ActivityHelper.pausePlayer(baseAdActivity);
            }
        });
    }

    @Override
    public final void showSystemBarsOnUiThread() {
        final BaseAdActivity baseAdActivity = this.activity;
        baseAdActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // edgeToEdge is read inside the task when it runs, not when the call is made.
                baseAdActivity.edgeToEdge.showSystemBars();
            }
        });
    }

    @Override
    public final void hideSystemBarsOnUiThread() {
        final BaseAdActivity baseAdActivity = this.activity;
        baseAdActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                baseAdActivity.edgeToEdge.hideSystemBars();
            }
        });
    }
}
