/*
 * Holds the shared AppLovin SDK instance and plugin-wide state for the AppLovin ad types. This
 * state is a cache of rewarded ads keyed by uuid and a lock-guarded set of uuids flagged as
 * suspicious, plus translation of AppLovin error codes. register bundles the config with the four
 * ad-type factories. setInstance must run before isDisabled or createOrGetRewarded, since both
 * read the stored SDK instance.
 */
package by.pellevan.med.plugins.applovin;

import by.pellevan.med.PluginConfig;
import by.pellevan.med.PluginNetwork;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginReg;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.HashSet;

public final class AppLovinPlugin {
    public final static PluginConfig pluginConfig = new PluginConfig(
            PluginNetwork.AppLovin,
            2020031804,
            AppLovinSdk.VERSION
    );

    /**
     * One rewarded ad per uuid, reused so repeated requests for the same uuid share a single ad
     * object.
     */
    private final static HashMap<String, AppLovinIncentivizedInterstitial> _rewardedAds = new HashMap<>();
    private final static HashSet<String> _suspiciousAd = new HashSet<>();

    static final long SHOW_ERROR_TIME_MS = 500;
    private static AppLovinSdk _instance;

    static void addSuspiciousAd(String uuid) {
        synchronized (_suspiciousAd) {
            _suspiciousAd.add(uuid);
        }
    }

    /**
     * Returns the cached ad for uuid, or creates one bound to the current SDK instance and caches
     * it. An ad keeps the instance that was in force when it was first created.
     */
    static AppLovinIncentivizedInterstitial createOrGetRewarded(String uuid) {
        AppLovinIncentivizedInterstitial ad = _rewardedAds.get(uuid);

        if (ad == null) {
            ad = AppLovinIncentivizedInterstitial.create(uuid, _instance);
            _rewardedAds.put(uuid, ad);
        }

        return ad;
    }

    static AppLovinSdk getInstance() {
        return _instance;
    }

    static boolean isDisabled() {
        return !_instance.isEnabled();
    }

    /**
     * Both 204 and -100 count as no fill; every other code does not.
     */
    static boolean isNoFill(int errorCode) {
        return errorCode == 204 ||
                errorCode == -100;
    }

    /**
     * An empty uuid is never reported as suspicious, whatever the set holds.
     */
    static boolean isSuspiciousAd(String uuid) {
        if (uuid.isEmpty()) {
            return false;
        }

        synchronized (_suspiciousAd) {
            return _suspiciousAd.contains(uuid);
        }
    }

    public static PluginReg.Record register() {
        return new PluginReg.Record(
                pluginConfig,
                AppLovinInit.factory,
                AppLovinBanner.factory,
                AppLovinInterstitial.factory,
                AppLovinRewarded.factory
        );
    }

    static void setInstance(AppLovinSdk instance, PluginDeps deps) {
        AppLovinPlugin._instance = instance;
    }

    /**
     * Maps AppLovin codes to mediation codes: -103 and -102 give 4, -7 gives -100 and -6 gives 1.
     * Any other code, for example -1, gives 100.
     */
    static int toSayErrorCode(int alCode) {
        switch (alCode) {
            case -103:
            case -102:
                return 4;
            case -7:
                return -100;
            case -6:
                return 1;
            default:
                return 100;
        }
    }
}
