/*
 * Configures the AdColony SDK from a network's JSON config and keeps its privacy options in step
 * with the app's consent state. init checks the appId and placement list, requires a current
 * Activity, then calls AdColony.configure with options from getOptions. On success it registers a
 * consent listener that reapplies those options on the main handler.
 */
package by.pellevan.med.plugins.adcolony;

import android.app.Activity;

import by.pellevan.med.SayMed;
import by.pellevan.med.annotation.RunMain;
import by.pellevan.med.plugins.InitPlugin;
import by.pellevan.med.plugins.InitPluginConfig;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginPrivacy;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

final class AdColonyInit implements InitPlugin {
	
	static final InitPlugin.Factory factory = new InitPlugin.Factory() {
		@Override
		public InitPlugin create(PluginDeps pluginDeps) {
			return new AdColonyInit(pluginDeps);
		}
	};

	private final PluginDeps _deps;
	private final InitPluginConfig _config;
	
	private AdColonyInit(PluginDeps pluginDeps) {
		_deps = pluginDeps;
		_config = new InitPluginConfig.Builder(AdColonyPlugin.config).build();
	}

	private AdColonyAppOptions getOptions() {
		AdColonyAppOptions options = new AdColonyAppOptions();
		options.setMediationNetwork("SayMed", SayMed.SDK_CANONICAL_VERSION);

		// GDPR fields are set only when applicability is exactly Boolean.TRUE; false or null leave
		// them unset. The consent string is "1" when personal info may be collected and "0"
		// otherwise.
		if (_deps.privacy.isGdprApplicable() == Boolean.TRUE) {
			String consent;
			if (_deps.privacy.canCollectPersonalInfo()) {
				consent = "1";
			} else {
				consent = "0";
			}
			options.setPrivacyFrameworkRequired("GDPR", true)
			.setPrivacyConsentString("GDPR", consent);
		}
		return options;
	}
	
	@Override
	public InitPluginConfig getConfig() {
		return _config;
	}

	@Override
	@RunMain
	public void init(JsonObject networkConfig, Listener listener) {
		JsonElement appIdEl = networkConfig.get("appId");
        String appId = appIdEl == null ? null : appIdEl.getAsString();
        JsonArray placements = networkConfig.getAsJsonArray("adcolonyPlacements");
		// An empty appId fails the same way as a missing one, and the checks run in order, so only
		// the first problem is reported.
		if (appId == null || appId.isEmpty()) {
			listener.onError(-100, "AdColony no appId", null);
		} else if (placements == null) {
			listener.onError(-100, "AdColony no adcolonyPlacements", null);
		} else {
			ArrayList<String> placementsList = new ArrayList<String>();
			for (JsonElement zoneIdEl : placements) {
				placementsList.add(zoneIdEl.getAsString());
			}
			Activity activity = _deps.contextReference.getActivity();
			if (activity == null) {
				listener.onError(-900, "AdColony activity == null", null);
				return;
			}
			
			// The consent listener is added only after configure succeeds, so a failed init leaves
			// no listener behind.
			if (AdColony.configure(activity, getOptions(), appId, placementsList.toArray(new String[0]))) {
				_deps.privacy.addConsentListener(new PluginPrivacy.ConsentListener() {
					@Override
					public void onConsentChanged() {
						// Options are rebuilt on each change so that AdColony sees the current
						// consent.
						_deps.mainHandler.post(new Runnable() {
							@Override
							public void run() {
								AdColony.setAppOptions(getOptions());
							}
						});
					}
				});
				listener.onInitialized();
			} else {
				listener.onError(100, "Can't initialize AdColony", null);
			}
		}
	}
}
