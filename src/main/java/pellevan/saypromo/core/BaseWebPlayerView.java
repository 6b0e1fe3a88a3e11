package pellevan.saypromo.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import pellevan.saypromo.SayPromoThrowable;

/**
 * The web view an ad screen shows its creative in: directory/index.html, with its resources/ beside
 * it, and the WEB_KEY bridge through which the creative reports to the session's WebEventSink.
 * The page runs only while the view is attached and not paused.
 */
public class BaseWebPlayerView extends WebView {
    /** The name the creative calls the bridge by; a template without it is not a creative. */
    public static final String WEB_KEY = "WEB_KEY";

    /** Set by the screen's pause and resume; update applies it. */
    public boolean paused;
    public boolean attached;

    public BaseWebPlayerView(Context context) {
        super(context);
    }

    public BaseWebPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the session's creative with the bridge bound to its WebEventSink and owner. */
    public final void open(SessionParams params) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // The creative and its resources are local files.
        settings.setAllowFileAccess(true);
        setWebViewClient(new PlayerClient(params));
        addJavascriptInterface(new WebBridge(params, getContext()), WEB_KEY);
        loadUrl(Uri.fromFile(new File(params.creative.directory, "index.html")).toString());
    }

    /** Runs the page when attached and not paused, and pauses it otherwise. */
    public final void update() {
        if (this.attached && !this.paused) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        update();
        super.onDetachedFromWindow();
    }

    /** A page that fails to load is a web error, and ends the screen. */
    static final class PlayerClient extends WebViewClient {
        private final SessionParams params;

        PlayerClient(SessionParams params) {
            this.params = params;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                params.webEventSink.onWebError(new SayPromoThrowable.Web("Load error " + error.getErrorCode() + ": " + error.getDescription(), null));
                params.owner.finishOnUiThread();
            }
        }
    }

    /**
     * The WEB_KEY object. The page calls these on the web view's bridge thread; params are passed
     * as a JSON object text, and a missing text counts as empty.
     */
    public static final class WebBridge {
        private final SessionParams params;
        private final Context context;

        WebBridge(SessionParams params, Context context) {
            this.params = params;
            this.context = context;
        }

        @JavascriptInterface
        public void onStarted() {
            params.webEventSink.onStarted();
        }

        @JavascriptInterface
        public void onDisplayed() {
            params.webEventSink.onDisplayed();
        }

        /** Reports a click to the click URL, with where it came from and the page's params. */
        @JavascriptInterface
        public void onClick(String origin, String paramsJson) {
            params.webEventSink.onClick(orEmpty(origin), parseParams(paramsJson));
        }

        /** The person follows the creative's link: the click reaches the callback, then the link opens. */
        @JavascriptInterface
        public void onClicked(String url) {
            params.webEventSink.onClicked();
            if (url == null || url.trim().isEmpty()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app opens the link; the click is already reported.
            }
        }

        @JavascriptInterface
        public void onEvent(String event, String extra, String origin, String paramsJson) {
            params.webEventSink.onEvent(orEmpty(event), orEmpty(extra), orEmpty(origin), parseParams(paramsJson));
        }

        /** The creative failed: the error is reported and the screen ends. */
        @JavascriptInterface
        public void onWebError(String message) {
            params.webEventSink.onWebError(new SayPromoThrowable.Web(message, null));
            params.owner.finishOnUiThread();
        }

        /** The person closed the creative: it is reported hidden and the screen ends. */
        @JavascriptInterface
        public void onHidden() {
            params.webEventSink.onHidden();
            params.owner.finishOnUiThread();
        }

        @JavascriptInterface
        public void showSystemBars() {
            params.owner.showSystemBarsOnUiThread();
        }

        @JavascriptInterface
        public void hideSystemBars() {
            params.owner.hideSystemBarsOnUiThread();
        }

        private static String orEmpty(String value) {
            return value == null ? "" : value;
        }

        /** Keeps the object's non-null members as text; text that is no JSON object gives none. */
        private static Map<String, String> parseParams(String paramsJson) {
            Map<String, String> map = new LinkedHashMap<>();
            if (paramsJson == null || paramsJson.trim().isEmpty()) {
                return map;
            }
            try {
                JSONObject json = new JSONObject(paramsJson);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!json.isNull(key)) {
                        map.put(key, json.get(key).toString());
                    }
                }
            } catch (JSONException e) {
                map.clear();
            }
            return map;
        }
    }
}
