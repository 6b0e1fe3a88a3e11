/*
 * Shows an APS banner for a LineItem that carries a bid. fetch builds a DTBAdView on the main
 * handler from the stored render map, and load and failure callbacks go to the fetch listener.
 * show attaches the view to the container and tells APSAdService the bid was shown and consumed.
 * fetch must come before show, which fails with -888 if no view exists.
 */
package by.pellevan.med.plugins.aps;

import android.app.Activity;
import android.view.View;

import by.pellevan.med.LineItem;
import by.pellevan.med.plugins.BannerPlugin;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginFetchListener;
import by.pellevan.med.view.AdViewContainer;

import com.amazon.device.ads.DTBAdBannerListener;
import com.amazon.device.ads.DTBAdView;

public class APSBanner implements BannerPlugin, DTBAdBannerListener, AdViewContainer.AdViewCallback, APSAdService.ExpirationListener {
    static final BannerPlugin.Factory factory = new BannerPlugin.Factory() {
        @Override
        public BannerPlugin create(LineItem lineItem, PluginDeps deps) {
            return new APSBanner(lineItem, deps);
        }
    };

    private DTBAdView _adView;
    private final LineItem _lineItem;
    private final PluginDeps _deps;

    private PluginFetchListener _fetchListener;
    private BannerPlugin.ShowListener _showListener;

    private APSBanner(LineItem lineItem, PluginDeps deps) {
        _lineItem = lineItem;
        _deps = deps;
    }

    @Override
    public void destroy() {
        // Nothing to destroy before fetch has created the view.
        if (_adView != null) {
            _adView.destroy();
        }
    }

    @Override
    public void fetch(PluginFetchListener fetchListener) {
        _fetchListener = fetchListener;

        _deps.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no current activity the banner reports no fill instead of creating a view.
                Activity activity = _deps.contextReference.getActivity();
                if (activity == null) {
                    _fetchListener.itemNoFill();
                    return;
                }

                _adView = new DTBAdView(activity, APSBanner.this);
                _adView.fetchAd(APSAdService.getRenderMap(_lineItem));
            }
        });
    }

    @Override
    public void onAdClicked(View view) {
        _showListener.bannerClicked();
    }

    @Override
    public void onAdClosed(View view) {

    }

    @Override
    public void onAdFailed(View view) {
        _fetchListener.itemFailed(100, "APS failed to load banner");
    }

    @Override
    public void onAdLeftApplication(View view) {

    }

    @Override
    public void onAdLoaded(View view) {
        // Reports ready first, then registers with the service. The service calls onExpired at
        // once if the bid has already expired.
        _fetchListener.itemReady();
        APSPlugin.adService.onLineItemLoaded(_lineItem, this);
    }

    @Override
    public void onAdOpen(View view) {

    }

    /**
     * Expiry of the underlying bid invalidates the fetched banner.
     */
    @Override
    public void onExpired() {
        _fetchListener.itemExpired();
    }

    @Override
    public void onImpressionFired(View view) {

    }

    /**
     * Reports the default banner size for the current activity, falling back to the view's own
     * size when there is no activity.
     */
    @Override
    public void onShown(View view) {
        Activity activity = _deps.contextReference.getActivity();
        int width = view.getWidth();
        int height = view.getHeight();
        if (activity != null) {
            width = AdViewContainer.Params.BannerDefault.getRealWidth(activity);
            height = AdViewContainer.Params.BannerDefault.getRealHeight(activity);
        }

        _showListener.bannerShown(width, height);
    }

    @Override
    public void show(final AdViewContainer container, BannerPlugin.ShowListener showListener) {
        _showListener = showListener;

        _deps.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (_adView == null) {
                    _showListener.bannerShowFailed(-888,
                            "APS banner has no created view");
                    return;
                }

                // Marks the bid shown before attaching the view, and consumed after it. The cached
                // bid is then dropped and a new one requested; both reports run on the service's
                // handler in this order.
                APSPlugin.adService.onLineItemShown(_lineItem);
                container.showAd(_adView, AdViewContainer.Params.BannerDefault, APSBanner.this);
                APSPlugin.adService.onLineItemConsumed(_lineItem);
            }
        });
    }
}
