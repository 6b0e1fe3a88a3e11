/*
 * Adapts Vungle full-screen ads to the InterstitialPlugin contract. fetch checks the placement
 * against Vungle's valid placements and calls Vungle.loadAd with this object as callback, after
 * which onAdLoad reports ready or no fill. show plays the ad only if Vungle says it can, and
 * start, click, dismissal and errors are forwarded to the show listener. Whether _showListener has
 * been set decides if an error counts against the fetch or the show.
 */
package by.pellevan.med.plugins.vungle;

import by.pellevan.med.LineItem;
import by.pellevan.med.plugins.InterstitialPlugin;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginFetchListener;

import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

final class VungleInterstitial implements InterstitialPlugin, LoadAdCallback, PlayAdCallback {
    static final Factory factory = new Factory() {
        @Override
        public InterstitialPlugin create(LineItem lineItem, PluginDeps deps) {
            return new VungleInterstitial(lineItem, deps);
        }
    };

    private final LineItem _lineItem;
    private final PluginDeps _deps;
    private VungleInterstitial(LineItem lineItem, PluginDeps deps) {
        _lineItem = lineItem;
        _deps = deps;
    }

    /**
     * Volatile because it is written in fetch() and read from the Vungle callbacks.
     */
    private volatile PluginFetchListener _fetchListener;

    @Override
    public void fetch(PluginFetchListener fetchListener) {
        _fetchListener = fetchListener;

        // An unknown placement fails at once with -100 and loadAd is not called.
        if (Vungle.getValidPlacements().contains(_lineItem.getPlacementId())) {
            Vungle.loadAd(_lineItem.getPlacementId(), this);
        } else {
            _fetchListener.itemFailed(-100, "Vungle.getValidPlacements() does't contains " + _lineItem);
        }
    }

    @Override
    public void onAdLoad(String s) {
        // The load callback is checked again with canPlayAd; nothing playable is reported as no
        // fill.
        if (Vungle.canPlayAd(_lineItem.getPlacementId())) {
            _fetchListener.itemReady();
        } else {
            _fetchListener.itemNoFill();
        }
    }

    private volatile InterstitialPlugin.ShowListener _showListener;

    @Override
    public void show(ShowListener showListener) {
        _showListener = showListener;

        // Requested is reported just before playAd; if the ad is no longer playable the show fails
        // with -888 and playAd is not called.
        if (Vungle.canPlayAd(_lineItem.getPlacementId())) {
            _showListener.interstitialShowRequested();
            Vungle.playAd(_lineItem.getPlacementId(), new AdConfig(), this);
        } else {
            _showListener.interstitialShowFailed(
                    -888,
                    "!Vungle.canPlayAd(_lineItem.getPlacementId()) " + _lineItem
            );
        }
    }

    @Override
    public void onAdStart(String placementId) {
        _deps.log.logEvent(_lineItem, "VungleInterstitial.onAdStart " + placementId);
        // Read without the null check used in the other callbacks, so this relies on show() having
        // stored a listener first.
        _showListener.interstitialShowStarted();
    }

    /**
     * This overload reports nothing; dismissal is signalled only from the one-argument onAdEnd.
     */
    @Override
    public void onAdEnd(String placementId, boolean b, boolean b1) {

    }

    @Override
    public void onAdEnd(String placementId) {
        _deps.log.logEvent(_lineItem, "VungleInterstitial.onAdEnd " + placementId);
        if (_showListener != null) {
            _showListener.interstitialDismissed();
        }
    }

    @Override
    public void onAdClick(String s) {
        if (_showListener != null) {
            _showListener.interstitialClicked();
        }
    }

    @Override
    public void onAdRewarded(String s) {

    }

    @Override
    public void onAdLeftApplication(String s) {

    }

    @Override
    public void onError(String placementId, VungleException e) {
        // A null show listener means show() was never called, so the error belongs to the fetch.
        if (_showListener == null) {
            onFetchError(e);
        } else {
            onShowError(e);
        }
    }

    private void onFetchError(VungleException e) {
        switch (e.getExceptionCode()) {
            // This Vungle code is reported as no fill
            case 1:
                _fetchListener.itemNoFill();
                break;
            default:
                // Every code but 1 goes through toSayErrorCode; for example 10 becomes 1 and an
                // unlisted code becomes 100.
                _fetchListener.itemFailed(VunglePlugin.toSayErrorCode(e.getExceptionCode()), e.toString());
        }
    }

    private void onShowError(VungleException e) {
        _deps.log.logEvent(_lineItem, "VungleInterstitial.onShowError");
        // Show failures always carry code 1, whatever the Vungle code.
        _showListener.interstitialShowFailed(
                1,
                e.toString()
        );
    }
}
