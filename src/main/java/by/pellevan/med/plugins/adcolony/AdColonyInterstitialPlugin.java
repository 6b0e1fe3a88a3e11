/*
 * Adapts AdColony interstitials to the InterstitialPlugin interface. fetch posts to the main
 * handler and either reuses an interstitial from the class-wide storage or requests one, adding
 * the "adm" markup for RTB items. AdColony's callbacks then report fill, no-fill and expiry to the
 * fetch listener, and opening, clicks and closing to the show listener. show must follow a
 * successful fetch, since it takes the ad from storage or, for RTB, from _interstitial.
 */
package by.pellevan.med.plugins.adcolony;

import by.pellevan.med.LineItem;
import by.pellevan.med.plugins.InterstitialPlugin;
import by.pellevan.med.plugins.PluginAdStorage;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginFetchListener;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

final class AdColonyInterstitialPlugin extends AdColonyInterstitialListener implements InterstitialPlugin {
	
	static final InterstitialPlugin.Factory factory = new InterstitialPlugin.Factory() {
		@Override
		public InterstitialPlugin create(LineItem lineItem, PluginDeps pluginDeps) {
			return new AdColonyInterstitialPlugin(lineItem, pluginDeps);
		}
	};
	
	/**
	 * Shared by all instances and keyed by line item; RTB items never read it or write to it.
	 */
	private static final PluginAdStorage<AdColonyInterstitial> storage = new PluginAdStorage<AdColonyInterstitial>();

	private final LineItem _lineItem;
	private final PluginDeps _deps;

	private PluginFetchListener _fetchListener;
	private InterstitialPlugin.ShowListener _showListener;
	private AdColonyInterstitial _interstitial;
	
	private AdColonyInterstitialPlugin(LineItem lineItem, PluginDeps pluginDeps) {
		_lineItem = lineItem;
		_deps = pluginDeps;
	}

	@Override
	public void fetch(PluginFetchListener listener) {
		_fetchListener = listener;
		_deps.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (!_lineItem.isRtbLineItem()) {
					AdColonyInterstitial cachedInterstitial = storage.tryGetAd(_lineItem);
					if (cachedInterstitial != null) {
						// The cached ad is rebound to this instance so that its later callbacks
						// reach this plugin's listeners.
						cachedInterstitial.setListener(AdColonyInterstitialPlugin.this);
						_fetchListener.itemReady();
						return;
					}
				}
				
				AdColonyAdOptions adOptions = new AdColonyAdOptions();
				if (_lineItem.isRtbLineItem()) {
					adOptions.setOption("adm", _lineItem.getAdm());
				}
				AdColony.requestInterstitial(_lineItem.getPlacementId(), AdColonyInterstitialPlugin.this, adOptions);
			}
		});
	}

	@Override
	public void onClicked(AdColonyInterstitial ad) {
		_showListener.interstitialClicked();
	}
	
	@Override
	public void onClosed(AdColonyInterstitial ad) {
		_showListener.interstitialDismissed();
	}

	@Override
	public void onExpiring(AdColonyInterstitial ad) {
		// Removing the expiring ad keeps a later fetch from treating it as cached; the fetch
		// listener is then told the item expired.
		storage.dequeueAd(_lineItem);
		_fetchListener.itemExpired();
	}

	@Override
	public void onOpened(AdColonyInterstitial ad) {
		_showListener.interstitialShowStarted();
	}

	@Override
	public void onRequestFilled(AdColonyInterstitial ad) {
		_interstitial = ad;
		if (!_lineItem.isRtbLineItem()) {
			// swapAd returns whatever was stored before, and that ad is destroyed because the new
			// one takes its place.
			AdColonyInterstitial removedInterstitial = storage.swapAd(_lineItem, ad);
			if (removedInterstitial != null) {
				removedInterstitial.destroy();
			}
		}
		_fetchListener.itemReady();
	}

	@Override
	public void onRequestNotFilled(AdColonyZone zone) {
		_fetchListener.itemNoFill();
	}

	@Override
	public void show(InterstitialPlugin.ShowListener listener) {
		_showListener = listener;
		_deps.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				AdColonyInterstitial interstitial;
				if (_lineItem.isRtbLineItem()) {
					interstitial = _interstitial;
				} else {
					interstitial = storage.dequeueAd(_lineItem);
				}
				
				// Null covers a show with nothing stored or filled, and an expired ad is rejected
				// before show is called.
				if (interstitial == null) {
					_showListener.interstitialShowFailed(-888, "AdColony interstitial is null");
				} else if (interstitial.isExpired()) {
					_showListener.interstitialShowFailed(-888, "AdColony interstitial is expired");
				} else {
					interstitial.setListener(AdColonyInterstitialPlugin.this);
					// interstitialShowRequested is reported before interstitial.show(), ahead of
					// the onOpened callback.
					_showListener.interstitialShowRequested();
					interstitial.show();
				}
			}
		});
	}
}
