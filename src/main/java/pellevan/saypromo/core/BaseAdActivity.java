package pellevan.saypromo.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import pellevan.saypromo.R;

/**
 * The ad screen. It shows the display session that SessionGate holds in its web player, full
 * screen at first, and tells the session's WebEventSink when it ends. Without a session (the
 * screen restored after the process died) it finishes at once.
 */
public class BaseAdActivity extends Activity {
    public final ActivityHelper helper = new ActivityHelper(this);
    public EdgeToEdgeController edgeToEdge;
    public BaseWebPlayerView webPlayerView;
    public SessionParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkHub hub = AppServiceHolder.getInstance(this);
        SessionState session = hub.getSessionGate().session;
        if (session == null) {
            finish();
            return;
        }
        // Where the system would ignore it (large screens from API 36), no orientation lock is asked.
        if (!ActivityUtil.isOptedOutOfResizing(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        setContentView(R.layout.sp_ad_activity);
        this.edgeToEdge = new EdgeToEdgeController(this);
        this.edgeToEdge.attach(findViewById(R.id.sp_ad_root));
        this.edgeToEdge.hideSystemBars();
        ((DisplayInfoProvider) hub.getLocator().getDisplayInfo()).installInsetsListener(this);
        this.params = new SessionParams(this.helper, session);
        this.webPlayerView = findViewById(R.id.sp_web_player);
        this.webPlayerView.open(this.params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.resumePlayer(this);
    }

    @Override
    protected void onPause() {
        ActivityHelper.pausePlayer(this);
        super.onPause();
    }

    /** However the screen ends (closed, finished or destroyed by the system), the session hears it. */
    @Override
    protected void onDestroy() {
        BaseWebPlayerView view = this.webPlayerView;
        if (view != null) {
            this.webPlayerView = null;
            ((ViewGroup) view.getParent()).removeView(view);
            view.destroy();
        }
        if (this.params != null) {
            this.params.webEventSink.onDestroyed();
        }
        super.onDestroy();
    }
}
