/*
 * Runs an APS interstitial for a LineItem that carries a bid. fetch creates a DTBAdInterstitial on
 * the main handler from the stored render map, and show starts it. SDK callbacks go to the fetch
 * or show listener and are reported to APSAdService. Open marks the bid shown; close or a show
 * failure marks it consumed, so a new bid is requested.
 */
package by.pellevan.med.plugins.aps;

import android.app.Activity;
import android.view.View;

import by.pellevan.med.LineItem;
import by.pellevan.med.plugins.InterstitialPlugin;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginFetchListener;

import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;

final class APSInterstitial implements InterstitialPlugin, DTBAdInterstitialListener, APSAdService.ExpirationListener {
    static final InterstitialPlugin.Factory factory = new InterstitialPlugin.Factory() {
        @Override
        public InterstitialPlugin create(LineItem lineItem, PluginDeps deps) {
            return new APSInterstitial(lineItem, deps);
        }
    };

    private PluginFetchListener _fetchListener;
    private InterstitialPlugin.ShowListener _showListener;

    private final LineItem _lineItem;
    private final PluginDeps _deps;

    private DTBAdInterstitial _interstitial;

    private APSInterstitial(LineItem lineItem, PluginDeps deps) {
        _lineItem = lineItem;
        _deps = deps;
    }

    @Override
    public void fetch(PluginFetchListener fetchListener) {
        _fetchListener = fetchListener;
        _deps.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // No current activity means no fill, and no ad object is created.
                Activity activity = _deps.contextReference.getActivity();
                if (activity == null) {
                    _fetchListener.itemNoFill();
                    return;
                }

                _interstitial = new DTBAdInterstitial(activity, APSInterstitial.this);
                _interstitial.fetchAd(APSAdService.getRenderMap(_lineItem));
            }
        });
    }

    @Override
    public void onAdClicked(View view) {
        _showListener.interstitialClicked();
    }

    @Override
    public void onAdClosed(View view) {
        // Consumed is reported before the dismissal, so the service drops the bid and refetches.
        APSPlugin.adService.onLineItemConsumed(_lineItem);
        _showListener.interstitialDismissed();
    }

    /**
     * One callback covers both load and show failures. A set show listener means show was called,
     * so the failure counts as a show failure and the bid is consumed.
     */
    @Override
    public void onAdFailed(View view) {
        if (_showListener == null) {
            _fetchListener.itemFailed(100, "APS failed to load interstitial");
        } else {
            APSPlugin.adService.onLineItemConsumed(_lineItem);
            _showListener.interstitialShowFailed(1, "APS failed to show interstitial");
        }
    }

    @Override
    public void onAdLeftApplication(View view) {

    }

    @Override
    public void onAdLoaded(View view) {
        _fetchListener.itemReady();
        APSPlugin.adService.onLineItemLoaded(_lineItem, this);
    }

    @Override
    public void onAdOpen(View view) {
        // Marks the bid shown, so its expiry no longer reaches this ad.
        APSPlugin.adService.onLineItemShown(_lineItem);
        _showListener.interstitialShowStarted();
    }

    @Override
    public void onExpired() {
        _fetchListener.itemExpired();
    }

    @Override
    public void onImpressionFired(View view) {

    }

    @Override
    public void show(InterstitialPlugin.ShowListener showListener) {
        _showListener = showListener;
        _deps.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a fetched ad the show fails with -888. Otherwise the show request is
                // reported before the ad is shown.
                if (_interstitial == null) {
                    _showListener.interstitialShowFailed(-888, "APS interstitial has no create ad");
                    return;
                }

                _showListener.interstitialShowRequested();
                _interstitial.show();
            }
        });
    }
}
