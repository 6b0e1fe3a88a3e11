package pellevan.saypromo.core;

/**
 * The screen that shows a display session. The web player's bridge runs on its own thread, so each
 * request is posted onto the screen's UI thread.
 */
public interface SessionOwner {
    void finishOnUiThread();

    void showSystemBarsOnUiThread();

    void hideSystemBarsOnUiThread();
}
