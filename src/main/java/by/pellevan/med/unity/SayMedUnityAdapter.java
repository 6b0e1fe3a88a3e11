/*
 * Bridges a Unity game to the SayMed ad SDK in both directions. Unity calls the static methods,
 * which mostly forward straight to SayMed, turning banner position strings and GDPR values into
 * forms each side accepts. SayMed ad callbacks reach three shared listener objects, which turn
 * each callback into a UnitySendMessage call. That call targets the object named by
 * SayMedLifecycle, uses the event name as the method and passes a JSON array string as the
 * payload. The listeners are only attached inside init, so no events reach Unity before init has
 * run.
 */
package by.pellevan.med.unity;

import by.pellevan.med.BannerListener;
import by.pellevan.med.BannerPosition;
import by.pellevan.med.InterstitialListener;
import by.pellevan.med.LineItem;
import by.pellevan.med.LogLevel;
import by.pellevan.med.RewardedListener;
import by.pellevan.med.SayMed;
import by.pellevan.med.SayMedConfig;
import by.pellevan.med.log.ConsoleLog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

public class SayMedUnityAdapter {
    /**
     * Name of the Unity scene object that receives every event message; an object with exactly
     * this name must exist in the scene or the messages go nowhere.
     */
    public final static String SayMedLifecycle = "SayMedLifecycle";

    /**
     * Each value is the method name invoked on the receiving Unity object, so the Unity side needs
     * a method with each of these exact names.
     */
    public static class Events {
        public final static String RewardedFetched          = "OnRewardedFetched";
        public final static String RewardedExpired          = "OnRewardedExpired";
        public final static String RewardedShown            = "OnRewardedShown";
        public final static String RewardedDismissed        = "OnRewardedDismissed";
        public final static String RewardedGot              = "OnRewardedGot";
        public final static String RewardedShowFailed       = "OnRewardedShowFailed";
        public final static String InterstitialFetched      = "OnInterstitialFetched";
        public final static String InterstitialExpired      = "OnInterstitialExpired";
        public final static String InterstitialShown        = "OnInterstitialShown";
        public final static String InterstitialDismissed    = "OnInterstitialDismissed";
        public final static String InterstitialShowFailed   = "OnInterstitialShowFailed";
        public final static String BannerShown              = "OnBannerShown";
    }

    /**
     * Accepted values for showBanner's position argument; matching is exact and case-sensitive.
     */
    public static class BannerPositionFormat {
        public final static String TopLeft      = "top_left";
        public final static String TopCenter    = "top_center";
        public final static String TopRight     = "top_right";
        public final static String Centered     = "centered";
        public final static String BottomLeft   = "bottom_left";
        public final static String BottomCenter = "bottom_center";
        public final static String BottomRight  = "bottom_right";

        /**
         * A null s throws NullPointerException, because switch on a String dereferences it. Any
         * other unmatched value, such as "Bottom_Center" or "bottom", is logged as an error and
         * falls back to BottomCenter rather than failing.
         */
        public static BannerPosition fromString(final String s) {
            switch (s) {
                case TopLeft:       return BannerPosition.TopLeft;
                case TopCenter:     return BannerPosition.TopCenter;
                case TopRight:      return BannerPosition.TopRight;
                case Centered:      return BannerPosition.Centered;
                case BottomLeft:    return BannerPosition.BottomLeft;
                case BottomCenter:  return BannerPosition.BottomCenter;
                case BottomRight:   return BannerPosition.BottomRight;
                default: {
                    ConsoleLog.log(LogLevel.Error, String.format("Unknown BannerPosition %s", s));
                    return BannerPosition.BottomCenter;
                }
            }
        }
    }

    /**
     * Single shared listener instances, registered with SayMed in init; they hold no state of
     * their own.
     */
    private static final BannerEvents bannerEvents = new BannerEvents();
    private static final InterstitialEvents interstitialEvents = new InterstitialEvents();
    private static final RewardedEvents rewardedEvents = new RewardedEvents();

    /**
     * Maps each rewarded callback one-to-one to an event name; only the show failure carries the
     * extra userData string.
     */
    private static class RewardedEvents implements RewardedListener
    {
        public void onRewardedFetched     (LineItem lineItem) { SayMedUnityAdapter.emit(Events.RewardedFetched,     lineItem); }
        public void onRewardedExpired     (LineItem lineItem) { SayMedUnityAdapter.emit(Events.RewardedExpired,     lineItem); }
        public void onRewardedShown       (LineItem lineItem) { SayMedUnityAdapter.emit(Events.RewardedShown,       lineItem); }
        public void onRewardedGot         (LineItem lineItem) { SayMedUnityAdapter.emit(Events.RewardedGot,         lineItem); }
        public void onRewardedDismissed   (LineItem lineItem) { SayMedUnityAdapter.emit(Events.RewardedDismissed,   lineItem); }
        public void onRewardedShowFailed(LineItem lineItem, String userData) { SayMedUnityAdapter.emit(Events.RewardedShowFailed,  lineItem, userData); }
    }

    private static class InterstitialEvents implements InterstitialListener
    {
        public void onInterstitialFetched       (LineItem lineItem) { SayMedUnityAdapter.emit(Events.InterstitialFetched,      lineItem); }
        public void onInterstitialExpired       (LineItem lineItem) { SayMedUnityAdapter.emit(Events.InterstitialExpired,      lineItem); }
        public void onInterstitialShown         (LineItem lineItem) { SayMedUnityAdapter.emit(Events.InterstitialShown,        lineItem); }
        public void onInterstitialDismissed     (LineItem lineItem) { SayMedUnityAdapter.emit(Events.InterstitialDismissed,    lineItem); }
        public void onInterstitialShowFailed    (LineItem lineItem, String userData) { SayMedUnityAdapter.emit(Events.InterstitialShowFailed,   lineItem, userData); }
    }

    private static class BannerEvents implements BannerListener
    {
        // Only the banner height is forwarded to Unity.
        public void onBannerShown(LineItem lineItem, int width, int height) { SayMedUnityAdapter.emit(Events.BannerShown, lineItem, height); }
    }

    /**
     * Sends an event with an empty payload string instead of a JSON array.
     */
    public static void emit(final String event) {
        UnityPlayer.UnitySendMessage(SayMedLifecycle, event, "");
    }
    /**
     * Wraps the line item's JSON in a one-element array, so the payload looks like [{...}]; the
     * same array shape is used by the two-argument overloads below.
     */
    public static void emit(final String event, final LineItem lineItem) {
        final JsonObject jsonObject = lineItem.toMoPubJson();
        final JsonArray arr = new JsonArray(1);
        arr.add(jsonObject);
        UnityPlayer.UnitySendMessage(SayMedLifecycle, event, arr.toString());
    }
    /**
     * Payload is a two-element array of the line item JSON followed by userData as a JSON string,
     * e.g. [{...},"reason"].
     */
    public static void emit(final String event, final LineItem lineItem, final String userData) {
        final JsonObject jsonObject = lineItem.toMoPubJson();
        final JsonArray arr = new JsonArray(2);
        arr.add(jsonObject);
        arr.add(userData);
        UnityPlayer.UnitySendMessage(SayMedLifecycle, event, arr.toString());
    }
    /**
     * The height is added as a JSON number, so a 50-pixel banner gives the payload [{...},50].
     */
    public static void emit(final String event, final LineItem lineItem, final int height) {
        final JsonObject jsonObject = lineItem.toMoPubJson();
        final JsonArray arr = new JsonArray(2);
        arr.add(jsonObject);
        arr.add(height);
        UnityPlayer.UnitySendMessage(SayMedLifecycle, event, arr.toString());
    }

    /**
     * Expects logLevel as an int because LogLevel.valueOf(int) converts it; the activity comes
     * from UnityPlayer.currentActivity, so call this once the Unity activity exists.
     */
    public static void init(
            final String appId,
            final String bannerId,
            final String interstitialId,
            final String rewardedId,
            final String deviceId,
            final String appVersion,
            final int logLevel)
    {
        final SayMedConfig.Builder config = new SayMedConfig.Builder(appId)
                .withBannerId(bannerId)
                .withInterstitialId(interstitialId)
                .withRewardedId(rewardedId)
                .withLogLevel(LogLevel.valueOf(logLevel))
                .withDeviceId(deviceId)
                .withAppVersion(appVersion);

        // Listeners are attached before SayMed.init so they are already in place when
        // initialization starts.
        SayMed.addBannerListener(bannerEvents);
        SayMed.addInterstitialListener(interstitialEvents);
        SayMed.addRewardedListener(rewardedEvents);
        SayMed.init(config.build(), UnityPlayer.currentActivity);
    }

    /**
     * Forwards to SayMed.start; the shown code does not enforce calling init first.
     */
    public static void start() { SayMed.start(); }

    /**
     * Host lifecycle hooks that Unity must forward so SayMed can track pause and resume.
     */
    public static void onPause() { SayMed.onPause(); }
    public static void onResume() { SayMed.onResume(); }

    // -1 when unknown, 1 when applicable, 0 otherwise.
    public static int isGdprApplicable() {
        // Kept as a boxed Boolean and null-checked first, because unboxing a null result would
        // throw NullPointerException.
        final Boolean applicable = SayMed.isGdprApplicable();
        if (null == applicable) return -1;
        else if (applicable) return 1;
        else return 0;
    }
    /**
     * Returns the consent's integer code from getValue, since Unity receives primitive values
     * here.
     */
    public static int getCurrentGdprConsent() { return SayMed.getCurrentGdprConsent().getValue(); }
    public static void grantGdprConsent() { SayMed.grantGdprConsent(); }
    public static void revokeGdprConsent() { SayMed.revokeGdprConsent(); }

    public static void fetchBanner() { SayMed.fetchBanner(); }
    /**
     * The raw string from Unity goes through fromString, so an unknown position still shows the
     * banner at bottom center.
     */
    public static void showBanner(final String position) { SayMed.showBanner(BannerPositionFormat.fromString(position)); }
    public static void hideBanner() { SayMed.hideBanner(); }

    /**
     * Lets Unity check readiness before calling showInterstitial.
     */
    public static boolean hasInterstitial() { return SayMed.hasInterstitial(); }
    public static void fetchInterstitial() { SayMed.fetchInterstitial(); }
    public static void stopInterstitialFetching() { SayMed.stopInterstitialFetching(); }
    public static void showInterstitial() { SayMed.showInterstitial(); }

    /**
     * Lets Unity check readiness before calling showRewarded.
     */
    public static boolean hasRewarded() { return SayMed.hasRewarded(); }
    public static void fetchRewarded() { SayMed.fetchRewarded(); }
    public static void showRewarded() { SayMed.showRewarded(); }

    /**
     * Returns a fixed constant written here rather than a value read from SayMed.
     */
    public static int getSdkVersion() { return 2020103000; }
}
