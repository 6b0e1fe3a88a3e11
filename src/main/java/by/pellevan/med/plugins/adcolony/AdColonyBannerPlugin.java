/*
 * Adapts AdColony banner views to the mediation BannerPlugin interface. fetch and show each post
 * their work to the main handler. fetch either reuses a view held in the class-wide storage or
 * asks AdColony for a new one, and AdColony's listener callbacks report fill, no-fill, display and
 * clicks back to the fetch and show listeners. RTB line items skip the storage and keep their ad
 * only in _adColonyBanner.
 */
package by.pellevan.med.plugins.adcolony;

import android.view.View;

import by.pellevan.med.LineItem;
import by.pellevan.med.plugins.BannerPlugin;
import by.pellevan.med.plugins.PluginAdStorage;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginFetchListener;
import by.pellevan.med.view.AdViewContainer;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;

final class AdColonyBannerPlugin extends AdColonyAdViewListener
implements BannerPlugin, AdViewContainer.AdViewCallback {
	
	static final BannerPlugin.Factory factory = new BannerPlugin.Factory() {
		@Override
		public BannerPlugin create(LineItem lineItem, PluginDeps pluginDeps) {
			return new AdColonyBannerPlugin(lineItem, pluginDeps);
		}
	};
	
	/**
	 * Static, so a banner loaded by one instance can be served by another instance created for the
	 * same line item.
	 */
	private static final PluginAdStorage<AdColonyAdView> storage = new PluginAdStorage<AdColonyAdView>();

	private final LineItem _lineItem;
	private final PluginDeps _deps;
	
	private PluginFetchListener _fetchListener;
	private BannerPlugin.ShowListener _showListener;
	private AdColonyAdView _adColonyBanner;
	
	private AdColonyBannerPlugin(LineItem lineItem, PluginDeps pluginDeps) {
		_lineItem = lineItem;
		_deps = pluginDeps;
	}

	@Override
	public void destroy() {
		// Nothing to destroy before a banner was filled or dequeued.
		if (_adColonyBanner != null) {
			_adColonyBanner.destroy();
		}
	}

	@Override
	public void fetch(PluginFetchListener listener) {
		_fetchListener = listener;
		_deps.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (!_lineItem.isRtbLineItem()) {
					AdColonyAdView cachedBanner = storage.tryGetAd(_lineItem);
					// A stored banner is reported ready without a new request; show later reads it
					// back with dequeueAd.
					if (cachedBanner != null) {
						cachedBanner.setListener(AdColonyBannerPlugin.this);
						_fetchListener.itemReady();
						return;
					}
				}
				
				AdColonyAdOptions adOptions = new AdColonyAdOptions();
				if (_lineItem.isRtbLineItem()) {
					// RTB requests carry the bid's markup under the "adm" option instead of using
					// storage.
					adOptions.setOption("adm", _lineItem.getAdm());
				}
				AdColony.requestAdView(_lineItem.getPlacementId(), AdColonyBannerPlugin.this, AdColonyAdSize.BANNER, adOptions);
			}
		});
	}

	@Override
	public void onClicked(AdColonyAdView ad) {
		_showListener.bannerClicked();
	}

	@Override
	public void onRequestFilled(AdColonyAdView ad) {
		_adColonyBanner = ad;
		if (!_lineItem.isRtbLineItem()) {
			// The new banner replaces any stored one for this line item, and the displaced banner
			// is destroyed so it does not linger.
			AdColonyAdView removedBanner = storage.swapAd(_lineItem, ad);
			if (removedBanner != null) {
				removedBanner.destroy();
			}
		}
		_fetchListener.itemReady();
	}

	@Override
	public void onRequestNotFilled(AdColonyZone zone) {
		_fetchListener.itemNoFill();
	}

	@Override
	public void onShown(View view) {
		_showListener.bannerShown(view.getWidth(), view.getHeight());
	}

	@Override
	public void show(final AdViewContainer container, BannerPlugin.ShowListener listener) {
		_showListener = listener;
		_deps.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// For non-RTB items the banner is read from storage here, overwriting whatever
				// onRequestFilled put in the field.
				if (!_lineItem.isRtbLineItem()) {
					_adColonyBanner = storage.dequeueAd(_lineItem);
				}
				if (_adColonyBanner == null) {
					_showListener.bannerShowFailed(-888, "AdColony has no loaded interstitial");
				} else {
					_adColonyBanner.setListener(AdColonyBannerPlugin.this);
					container.showAd(_adColonyBanner, AdViewContainer.Params.BannerDefault, AdColonyBannerPlugin.this);
				}
			}
		});
	}
}
