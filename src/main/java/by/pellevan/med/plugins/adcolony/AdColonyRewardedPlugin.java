/*
 * Adapts AdColony rewarded ads, which the SDK delivers as AdColonyInterstitial objects, to the
 * RewardedPlugin interface. It follows the same fetch, storage and show path as the interstitial
 * plugin. Its own static storage keeps rewarded ads apart from interstitials, and it also listens
 * for AdColony rewards. Callbacks report fill, no-fill and expiry to the fetch listener, and
 * opening, clicks, closing and rewards to the show listener.
 */
package by.pellevan.med.plugins.adcolony;

import by.pellevan.med.LineItem;
import by.pellevan.med.plugins.PluginAdStorage;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginFetchListener;
import by.pellevan.med.plugins.RewardedPlugin;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

final class AdColonyRewardedPlugin extends AdColonyInterstitialListener
implements RewardedPlugin, AdColonyRewardListener {
	
	static final RewardedPlugin.Factory factory = new RewardedPlugin.Factory() {
		@Override
		public RewardedPlugin create(LineItem lineItem, PluginDeps pluginDeps) {
			return new AdColonyRewardedPlugin(lineItem, pluginDeps);
		}
	};
	
	/**
	 * This storage is separate from the interstitial plugin's storage, so a rewarded ad kept here
	 * is not visible to that plugin.
	 */
	private static final PluginAdStorage<AdColonyInterstitial> storage = new PluginAdStorage<AdColonyInterstitial>();

	private final LineItem _lineItem;
	private final PluginDeps _deps;

	private PluginFetchListener _fetchListener;
	private RewardedPlugin.ShowListener _showListener;
	private AdColonyInterstitial _interstitial;
	
	private AdColonyRewardedPlugin(LineItem lineItem, PluginDeps pluginDeps) {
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
					// Non-RTB items reuse a stored ad, rebinding its listener to this instance,
					// and report ready without a new request.
					AdColonyInterstitial cachedRewarded = storage.tryGetAd(_lineItem);
					if (cachedRewarded != null) {
						cachedRewarded.setListener(AdColonyRewardedPlugin.this);
						_fetchListener.itemReady();
						return;
					}
				}
				
				AdColonyAdOptions adOptions = new AdColonyAdOptions();
				if (_lineItem.isRtbLineItem()) {
					adOptions.setOption("adm", _lineItem.getAdm());
				}
				AdColony.requestInterstitial(_lineItem.getPlacementId(), AdColonyRewardedPlugin.this, adOptions);
			}
		});
	}

	@Override
	public void onClicked(AdColonyInterstitial ad) {
		_showListener.rewardedClicked();
	}
	
	@Override
	public void onClosed(AdColonyInterstitial ad) {
		_showListener.rewardedDismissed();
	}

	@Override
	public void onExpiring(AdColonyInterstitial ad) {
		// The expiring ad leaves storage so that the next fetch requests a fresh one.
		storage.dequeueAd(_lineItem);
		_fetchListener.itemExpired();
	}

	@Override
	public void onOpened(AdColonyInterstitial ad) {
		_showListener.rewardedShowStarted();
	}

	@Override
	public void onRequestFilled(AdColonyInterstitial ad) {
		_interstitial = ad;
		if (!_lineItem.isRtbLineItem()) {
			// Any ad previously stored for this line item is destroyed once the new one replaces
			// it.
			AdColonyInterstitial removedRewarded = storage.swapAd(_lineItem, ad);
			if (removedRewarded != null) {
				removedRewarded.destroy();
			}
		}
		_fetchListener.itemReady();
	}

	@Override
	public void onRequestNotFilled(AdColonyZone zone) {
		_fetchListener.itemNoFill();
	}
	
	@Override
	public void onReward(AdColonyReward reward) {
		// Fires only for the instance last registered with AdColony.setRewardListener in show.
		_showListener.rewardedGot();
	}

	@Override
	public void show(RewardedPlugin.ShowListener listener) {
		_showListener = listener;
		_deps.mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				AdColonyInterstitial rewarded;
				if (_lineItem.isRtbLineItem()) {
					rewarded = _interstitial;
				} else {
					rewarded = storage.dequeueAd(_lineItem);
				}
				if (rewarded == null) {
					_showListener.rewardedShowFailed(-888, "AdColony rewarded is null");
				} else if (rewarded.isExpired()) {
					_showListener.rewardedShowFailed(-888, "AdColony rewarded is expired");
				} else {
					rewarded.setListener(AdColonyRewardedPlugin.this);
					// AdColony holds a single reward listener, so it is set at show time to route
					// the next reward to the instance being shown.
					AdColony.setRewardListener(AdColonyRewardedPlugin.this);
					_showListener.rewardedShowRequested();
					rewarded.show();
				}
			}
		});
	}
}
