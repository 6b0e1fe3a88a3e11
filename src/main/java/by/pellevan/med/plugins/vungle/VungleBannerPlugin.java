/*
 * Adapts Vungle's banner API to the mediation BannerPlugin contract. fetch checks the line item's
 * placement against Vungle's valid placements, loads a BANNER-size ad unless one is already
 * playable, and reports ready, no fill or failure to the fetch listener. show posts to the main
 * handler, gets the VungleBanner, wraps it in a transparent RelativeLayout that forwards
 * visibility, and hands the wrapper to the AdViewContainer, which answers through onShown. A
 * static field holds the instance last displayed, so each new show destroys the previous banner
 * first. onError sends an error to the fetch path or the show path depending on whether show has
 * stored a listener.
 */
package by.pellevan.med.plugins.vungle;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import by.pellevan.med.LineItem;
import by.pellevan.med.plugins.BannerPlugin;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginFetchListener;
import by.pellevan.med.view.AdViewContainer;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

/**
 * One instance serves as Vungle load callback, Vungle play callback and container view callback,
 * so every event for its line item arrives here.
 */
final class VungleBannerPlugin implements BannerPlugin, LoadAdCallback, PlayAdCallback, AdViewContainer.AdViewCallback {
    final static Factory factory = new Factory() {
        @Override
        public BannerPlugin create(LineItem lineItem, PluginDeps deps) {
            return new VungleBannerPlugin(lineItem, deps);
        }
    };

    /**
     * Shared by all instances and set and cleared only inside the runnable posted by show(), so it
     * is touched only on the main handler's thread.
     */
    private static VungleBannerPlugin _displayingBanner = null;

    private final LineItem _lineItem;
    private final PluginDeps _deps;
    private VungleBannerPlugin(LineItem lineItem, PluginDeps deps) {
        _lineItem = lineItem;
        _deps = deps;
    }

    /**
     * Set once by destroy() and read by the runnable posted in show(), which may run after
     * destroy().
     */
    private boolean _destroyed = false;

    @Override
    public void destroy() {
        // Repeat calls are ignored so destroyAd() runs at most once; a show() still pending then
        // attaches nothing, and before show() got a banner there is nothing to tear down.
        if (_destroyed) return;
        _destroyed = true;
        if (_vungleBanner == null) return;

        // Detaches the view hierarchy before the Vungle ad itself is released.
        removeAd();
        _vungleBanner.destroyAd();
    }

    private PluginFetchListener _fetchListener;

    @Override
    public void fetch(PluginFetchListener fetchListener) {
        _fetchListener = fetchListener;
        // A placement missing from Vungle's valid list fails at once with -100 and no load is
        // started.
        if (Vungle.getValidPlacements().contains(_lineItem.getPlacementId())) {
            // If a BANNER-size ad is already cached, ready is reported synchronously; otherwise
            // the result arrives later through onAdLoad or onError.
            if (!Banners.canPlayAd(_lineItem.getPlacementId(), AdConfig.AdSize.BANNER)) {
                Banners.loadBanner(_lineItem.getPlacementId(), AdConfig.AdSize.BANNER, this);
            } else {
                _fetchListener.itemReady();
            }
        } else {
            _fetchListener.itemFailed(-100, "Vungle.getValidPlacements() does't contains " + _lineItem);
        }
    }

    private VungleBanner _vungleBanner;


    @Override
    public void onAdLoad(String s) {
        // Success is checked again with canPlayAd, so a load that leaves nothing playable counts
        // as no fill rather than ready.
        if (Banners.canPlayAd(_lineItem.getPlacementId(), AdConfig.AdSize.BANNER)) {
            _fetchListener.itemReady();
        } else {
            _fetchListener.itemNoFill();
        }
    }


    /**
     * Null until show() runs; onError relies on that to tell fetch errors from show errors.
     */
    private BannerPlugin.ShowListener _showListener;

    @Override
    public void show(AdViewContainer adViewContainer, ShowListener showListener) {
        _showListener = showListener;

        // The view work is posted to the main handler, so show() returns before the banner is
        // created or attached.
        _deps.mainHandler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       if (_destroyed) return;

                                       // Only one Vungle banner is displayed at a time
                                       if (_displayingBanner != null) {
                                           // Destroying the previous instance detaches its wrapper
                                           // and destroys its Vungle ad before a new banner is
                                           // requested.
                                           _displayingBanner.destroy();
                                           _displayingBanner = null;
                                       }

                                       // This instance is passed as play callback, so clicks and
                                       // errors from the displayed banner reach onAdClick and
                                       // onError.
                                       _vungleBanner = Banners.getBanner(_lineItem.getPlacementId(), AdConfig.AdSize.BANNER, VungleBannerPlugin.this);

                                       if (_vungleBanner == null) {
                                           _showListener.bannerShowFailed(-888, "Can't get vungle banner");
                                           return;
                                       }

                                       // Recorded only after a banner was obtained, so a failed
                                       // getBanner leaves no instance for the next show to
                                       // destroy.
                                       _displayingBanner = VungleBannerPlugin.this;

                                       // Android calls onVisibilityChanged when this layout or an
                                       // ancestor changes visibility; the banner is told it is
                                       // visible only for View.VISIBLE.
                                       RelativeLayout root = new RelativeLayout(_deps.contextReference.getAppContext()) {
                                           @Override
                                           protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
                                               super.onVisibilityChanged(changedView, visibility);
                                               _vungleBanner.setAdVisibility(visibility==View.VISIBLE);
                                           }
                                       };
                                       root.setBackgroundColor(Color.TRANSPARENT);
                                       root.addView(_vungleBanner);

                                       // The container answers through onShown(View), whose width
                                       // and height are passed on to bannerShown.
                                       adViewContainer.showAd(root, AdViewContainer.Params.BannerDefault, VungleBannerPlugin.this);
                                   }
                               }
        );
    }

    @Override
    public void onAdStart(String s) {
    }


    @Override
    public void onAdEnd(String s, boolean b, boolean b1) {
    }

    @Override
    public void onAdEnd(String s) {
    }

    @Override
    public void onAdClick(String placementId) {
        if (_showListener != null) {
            _showListener.bannerClicked();
        }
    }

    @Override
    public void onAdRewarded(String placementId) {
    }

    @Override
    public void onAdLeftApplication(String placementId) {
    }

    @Override
    public void onError(String placementId, VungleException e) {
        // A null show listener means show() has not been called, so the error is handled as a
        // fetch error.
        if (_showListener == null) {
            onFetchError(e);
        } else {
            onShowError(e);
        }
    }

    private void onFetchError(VungleException e) {
        switch (e.getExceptionCode()) {
            // These Vungle codes are reported as no fill
            case 1:
            case 8:
                _fetchListener.itemNoFill();
                break;
            default:
                // Other codes go through VunglePlugin.toSayErrorCode, which yields 100 for any
                // code it does not list.
                _fetchListener.itemFailed(VunglePlugin.toSayErrorCode(e.getExceptionCode()), e.toString());
        }
    }

    private void onShowError(VungleException e) {
        // Show errors always use code 1 whatever the Vungle code, with the exception text as
        // message.
        _showListener.bannerShowFailed(
                1,
                e.toString()
        );
    }

    @Override
    public void onShown(View adView) {
        _showListener.bannerShown(adView.getWidth(), adView.getHeight());
    }

    /**
     * Removes the banner from its wrapper and then the wrapper from its holder; each step stops
     * when that parent is null, as when the banner was never attached.
     */
    private void removeAd() {
        ViewGroup parent =  (ViewGroup) _vungleBanner.getParent();
        if (parent == null) return;
        parent.removeView(_vungleBanner);

        ViewGroup grandParent = (ViewGroup) parent.getParent();
        if (grandParent == null) return;
        grandParent.removeView(parent);
    }
}
