/*
 * Keeps one bid per APS placement ready ahead of the waterfall. init reads price points and
 * placements from config and starts a request for each; later requests come from consent changes,
 * resumes, retries, consumption and expiry. Request callbacks and the ad plugins' loaded, shown
 * and consumed reports are posted to _deps.handler, where they update the in-flight set, fill data
 * and expiration listeners. getLineItem turns a cached bid into a LineItem whose cpm is the bid
 * price and whose custom data carries the render map. setup must be called before init.
 */
package by.pellevan.med.plugins.aps;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import by.pellevan.med.AdType;
import by.pellevan.med.LineItem;
import by.pellevan.med.PluginNetwork;
import by.pellevan.med.common.AbstractRealTimer;
import by.pellevan.med.plugins.ClientRtbListener;
import by.pellevan.med.plugins.ClientRtbPlacement;
import by.pellevan.med.plugins.PluginActLifecycle;
import by.pellevan.med.plugins.PluginDeps;
import by.pellevan.med.plugins.PluginPrivacy;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class APSAdService implements PluginActLifecycle.Listener, PluginPrivacy.ConsentListener {
    /**
     * Retry waits 5 s after an error and 60 s after no fill; a bid expires 10 minutes after it
     * arrives.
     */
    private static final long AFTER_ERROR_DELAY = 5_000;
    private static final long EXPIRATION_DELAY = 10 * 60 * 1000;
    private static final long NO_FILL_DELAY = 60_000;

    /**
     * Key under which getLineItem stores the bid's render map in the LineItem's custom data, and
     * under which getRenderMap reads it back.
     */
    private static final String renderDataKey = "apsRenderData";
    private static final Gson gson = new Gson();
    private static final Type mapType = new TypeToken<Map<String, Object>>(){}.getType();

    private PluginDeps _deps;
    private ClientRtbListener _rtbListener;

    /**
     * Maps a price point string to its cpm in hundredths, as read from config. A bid whose price
     * point is missing here is rejected.
     */
    private final HashMap<String, Integer> _pricePoints = new HashMap<>();
    private final HashMap<String, APSLineItem> _lineItems = new HashMap<>();

    /**
     * Placement ids with a request in flight. A second fetch for such an id is skipped until the
     * callback removes it.
     */
    private final HashSet<String> _requesting = new HashSet<>();
    /**
     * Listeners for ads that finished loading from a bid, keyed by placement id. Each is told when
     * its bid expires.
     */
    private final HashMap<String, ExpirationListener> _expirationListeners = new HashMap<>();

    /**
     * A null GDPR applicability (not yet known) blocks requests. If GDPR applies, consent is
     * required; otherwise requests are allowed.
     */
    private boolean canRequestAmazon() {
        Boolean isGdprApplicable = _deps.privacy.isGdprApplicable();
        if (isGdprApplicable == null) {
            return false;
        }

        if (isGdprApplicable) {
            return _deps.privacy.hasGdprConsent();
        }

        return true;
    }

    /**
     * Requests a bid for one placement, but only when requests are allowed and no bid is cached or
     * in flight.
     */
    private void fetchItem(final APSLineItem lineItem) {
        if (!canRequestAmazon()) {
            return;
        }

        // Cancelling the pending retry first keeps a scheduled retry from firing a second request
        // after this one.
        lineItem.cancelDelay();

        if (lineItem.fillData != null) {
            return;
        }

        if (_requesting.contains(lineItem.getUUID())) {
            return;
        }

        // Banners ask for a 320x50 slot and interstitials for the interstitial size. Any other ad
        // type is logged and not requested.
        DTBAdSize size = null;
        if (lineItem.getAdType() == AdType.Banner) {
            size = new DTBAdSize(320, 50, lineItem.getUUID());
        } else if (lineItem.getAdType() == AdType.Interstitial) {
            size = new DTBAdSize.DTBInterstitialAdSize(lineItem.getUUID());
        }

        if (size == null) {
            _deps.log.logError(PluginNetwork.APS, -100, "APS unsupported AdType " + lineItem.getAdType());
            return;
        }

        DTBAdRequest request = new DTBAdRequest();
        request.setSizes(size);

        // Marked before loading, so calls made before the callback returns don't start duplicate
        // requests.
        _requesting.add(lineItem.getUUID());
        _rtbListener.emitRtbAttempt(lineItem.placement);

        request.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull final com.amazon.device.ads.AdError adError) {
                // Callbacks move onto _deps.handler so the item's state changes alongside the
                // other handler work.
                _deps.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onItemFailure(lineItem, adError);
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull final DTBAdResponse dtbAdResponse) {
                _deps.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onItemSuccess(lineItem, dtbAdResponse);
                    }
                });
            }
        });
    }

    /**
     * Reads the single "amznslots" price point of the response and maps it to its configured cpm.
     * A missing key, zero or several entries, or an unknown price point each throw. onItemSuccess
     * reports any of these as error -1000.
     */
    private int getCpm(DTBAdResponse dtbAdResponse) throws Exception {
        Map<String, List<String>> map = dtbAdResponse.getDefaultDisplayAdsRequestCustomParams();
        List<String> pricePoints = map.get("amznslots");
        if (pricePoints.size() != 1) {
            throw new Exception("DTBAdResponse should have exact one price point");
        }

        String pricePoint = pricePoints.get(0);
        if (!_pricePoints.containsKey(pricePoint)) {
            throw new Exception(String.format("Unknown PricePoint %s in response", pricePoint));
        }

        return _pricePoints.get(pricePoint);
    }

    private long getRefetchDelay(com.amazon.device.ads.AdError adError) {
        AdError.ErrorCode errorCode = adError.getCode();

        long delay;
        if (errorCode == com.amazon.device.ads.AdError.ErrorCode.NO_FILL) {
            delay = NO_FILL_DELAY;
        } else {
            delay = AFTER_ERROR_DELAY;
        }

        return delay;
    }

    /**
     * Parses the render map that getLineItem stored under renderDataKey back into a map, for the
     * ad view's fetch.
     */
    static Map<String, Object> getRenderMap(LineItem lineItem) {
        JsonElement jsonRenderMap = lineItem.getExtra().get(renderDataKey);

        return gson.fromJson(jsonRenderMap, mapType);
    }

    /**
     * Clears the in-flight mark and schedules a retry: 60 s after no fill, 5 s after any other
     * error. It then reports no fill, or a mapped error code, to the RTB listener.
     */
    private void onItemFailure(APSLineItem lineItem, com.amazon.device.ads.AdError adError) {
        _requesting.remove(lineItem.getUUID());
        lineItem.fetchDelayed(getRefetchDelay(adError));

        if (adError.getCode() == com.amazon.device.ads.AdError.ErrorCode.NO_FILL) {
            _rtbListener.emitRtbNoFill(lineItem.placement);
        } else {
            _rtbListener.emitRtbError(lineItem.placement, toSayErrorCode(adError), adError.getMessage());
        }
    }

    /**
     * Caches the bid with its cpm and reports it ready. It then starts a 10-minute expiry timer
     * tied to this exact FillData object.
     */
    private void onItemSuccess(APSLineItem lineItem, DTBAdResponse response) {
        _requesting.remove(lineItem.getUUID());

        try {
            HashMap<String, Object> renderMap = response.getRenderingMap();
            int cpm = getCpm(response);
            FillData fillData = new FillData(renderMap, cpm);

            lineItem.fillData = fillData;
            _rtbListener.emitRtbReady(lineItem.placement, cpm);

            ExpirationTimer timer = new ExpirationTimer(lineItem, fillData, EXPIRATION_DELAY);
            timer.start();

        } catch (Exception e) {
            _deps.log.logException(PluginNetwork.APS, e, "APSAdService.onItemSuccess");
            _rtbListener.emitRtbError(lineItem.placement, -1000, e.toString());
        }
    }

    /**
     * Builds one APSLineItem per placementId. A repeated placement with the same ad type adds its
     * sid to the existing placement; one with a different type is logged and ignored.
     */
    private void parseLineItems(JsonObject root) {
        JsonArray lineItems = root.getAsJsonArray("lineItems");
        if (lineItems == null) {
            _deps.log.logError(PluginNetwork.APS, -100, "APS misses lineItems config");
            return;
        }

        for (JsonElement item : lineItems) {
            JsonObject jsonItem = item.getAsJsonObject();

            String placementId = jsonItem.get("placementId").getAsString();
            String sid = jsonItem.get("sid").getAsString();
            int adTypeId = jsonItem.get("adType").getAsInt();
            // valueOf gives null for an unknown id; that entry is logged and skipped.
            AdType adType = AdType.valueOf(adTypeId);

            if (adType == null) {
                _deps.log.logError(PluginNetwork.APS, -100, "Invalid adType " + adTypeId);
                continue;
            }

            APSLineItem existingItem = _lineItems.get(placementId);
            if (existingItem != null) {
                if (existingItem.getAdType() != adType) {
                    _deps.log.logError(PluginNetwork.APS, -100,
                            String.format(Locale.ENGLISH,
                                    "APS has conflicting LineItem definition. %s %s vs %s %s",
                                    existingItem.getUUID(), existingItem.getAdType(),
                                    placementId, adType));
                    continue;
                }

                // The placement is replaced by a copy that also carries the new sid.
                existingItem.placement = existingItem.placement.withNewLineItem(sid);
                continue;
            }

            APSLineItem lineItem = new APSLineItem(placementId, adType, sid);
            _lineItems.put(placementId, lineItem);
        }
    }

    /**
     * Each entry's decimal cpm is scaled by 100 and truncated, so 1.255 becomes 125. The first
     * definition of a price point wins; a later, different one is only logged.
     */
    private void parsePricePoints(JsonObject root) {
        JsonArray pricePoints = root.getAsJsonArray("pricePoints");
        if (pricePoints == null) {
            _deps.log.logError(PluginNetwork.APS, -100, "APS misses pricePoints config");
            return;
        }

        for (JsonElement jsonItem : pricePoints) {
            JsonObject jsonObj = jsonItem.getAsJsonObject();
            String pricePoint = jsonObj.get("pricePoints").getAsString();
            int cpm = jsonObj.get("cpm").getAsBigDecimal().multiply(BigDecimal.valueOf(100)).intValue();

            Integer exist = _pricePoints.get(pricePoint);
            if (exist == null) {
                _pricePoints.put(pricePoint, cpm);
                continue;
            }
            // exist unboxes to int here, so this compares values.
            if (exist != cpm){
                _deps.log.logError(PluginNetwork.APS, -100,
                        String.format(
                                Locale.ENGLISH,
                                "APS has conflicting PricePoint definition. %s %d vs %s %d",
                                pricePoint, exist, pricePoint, cpm
                        )
                );
            }
        }
    }

    private void startRequests() {
        for (APSLineItem lineItem : _lineItems.values()) {
            fetchItem(lineItem);
        }
    }

    private JsonElement toJson(HashMap<String, Object> map) {
        return gson.toJsonTree(map);
    }

    /**
     * Network, timeout and request errors map to 4; every other APS error code maps to 100.
     */
    private int toSayErrorCode(com.amazon.device.ads.AdError adError) {
        switch (adError.getCode()) {
            case NETWORK_ERROR:
            case NETWORK_TIMEOUT:
            case REQUEST_ERROR:
                return 4;
            default:
                return 100;
        }
    }

    /**
     * Returns a priced copy of lineItem when its placement has a cached bid, or null otherwise. It
     * also returns null, with a log entry, when the placement is unknown or its ad type differs.
     */
    @Nullable
    LineItem getLineItem(@NonNull LineItem lineItem) {
        APSLineItem amazonItem = _lineItems.get(lineItem.getPlacementId());
        if (amazonItem == null) {
            _deps.log.logError(PluginNetwork.APS, -100, "Unknown APS UUID " + lineItem.getPlacementId());
            return null;
        }

        if (lineItem.getAdType() != amazonItem.getAdType()) {
            _deps.log.logError(PluginNetwork.APS, -100, String.format("APS UUID adType mismatch. %s vs %s", lineItem.getAdType(), amazonItem.getAdType()));
            return null;
        }

        // Marking the item as asked for makes onResume refetch it.
        amazonItem.requested = true;

        // With no bid, a request starts only while the app is in the foreground, and this call
        // yields nothing; a later call may find the bid.
        if (amazonItem.fillData == null) {
            if (_deps.lifecycle.isInForeground()) {
                fetchItem(amazonItem);
            }
            return null;
        }

        int cpm = amazonItem.fillData.cpm;

        // Working on copies leaves the caller's JSON unchanged. The copy's cpm is overridden with
        // the bid's price and marked exact.
        JsonObject mopubJson = lineItem.toMoPubJson().deepCopy();
        mopubJson.addProperty("cpm", cpm);
        mopubJson.addProperty("precision", "exact");

        JsonObject sayMedJson = lineItem.getSayMedJson().deepCopy();
        // Stores the render map so the ad plugin can rebuild it through getRenderMap.
        LineItem.appendCustomData(sayMedJson, renderDataKey, toJson(amazonItem.fillData.renderMap));

        return new LineItem(lineItem.getId(), lineItem.getWaterfallId(), lineItem.getAdType(),
                lineItem.getNetwork(), lineItem.getPlacementId(), cpm, "exact",
                sayMedJson, mopubJson);
    }

    /**
     * Price points and placements are read first, then requests start. Listeners are added
     * afterwards, so consent changes and resumes drive later fetches.
     */
    void init(JsonObject adServiceConfig) {
        parsePricePoints(adServiceConfig);
        parseLineItems(adServiceConfig);

        startRequests();

        _deps.lifecycle.addListener(this);
        _deps.privacy.addConsentListener(this);
    }

    @Override
    public void onConsentChanged() {
        startRequests();
    }

    /**
     * Called when an ad built from the bid has been used: drops the bid and requests a new one.
     */
    void onLineItemConsumed(final LineItem lineItem) {
        _deps.handler.post(new Runnable() {
            @Override
            public void run() {
                APSLineItem amazonItem = _lineItems.get(lineItem.getPlacementId());
                if (amazonItem == null) {
                    return;
                }

                amazonItem.fillData = null;
                fetchItem(amazonItem);
            }
        });
    }

    /**
     * If the bid is already gone when the ad finishes loading, the listener is told at once.
     * Otherwise the listener waits here for the expiry timer.
     */
    void onLineItemLoaded(final LineItem lineItem, final ExpirationListener expirationListener) {
        _deps.handler.post(new Runnable() {
            @Override
            public void run() {
                APSLineItem amazonItem = _lineItems.get(lineItem.getPlacementId());
                if (amazonItem == null) {
                    return;
                }

                if (amazonItem.fillData == null) {
                    // Fill data is already gone, so the loaded ad is treated as expired
                    expirationListener.onExpired();
                } else {
                    _expirationListeners.put(lineItem.getPlacementId(), expirationListener);
                }
            }
        });
    }

    /**
     * Once shown, the ad no longer expires with the bid. Its listener is dropped and the fill
     * cleared, so the pending timer's identity check fails.
     */
    void onLineItemShown(final LineItem lineItem) {
        _deps.handler.post(new Runnable() {
            @Override
            public void run() {
                _expirationListeners.remove(lineItem.getPlacementId());
                APSLineItem amazonItem = _lineItems.get(lineItem.getPlacementId());
                if (amazonItem == null) {
                    return;
                }

                amazonItem.fillData = null;
            }
        });
    }

    @Override
    public void onPause(Activity activity) {
    }

    /**
     * Refetches only placements that getLineItem has asked for at least once.
     */
    @Override
    public void onResume(Activity activity) {
        for (APSLineItem lineItem : _lineItems.values()) {
            if (lineItem.requested) {
                fetchItem(lineItem);
            }
        }
    }

    /**
     * Must run before init, because every request uses these dependencies.
     */
    void setup(PluginDeps deps, ClientRtbListener rtbListener) {
        _deps = deps;
        _rtbListener = rtbListener;
    }

    /**
     * A cached bid: its cpm in hundredths and the render map from the response.
     */
    private final static class FillData {
        final int cpm;
        final HashMap<String, Object> renderMap;

        FillData(HashMap<String, Object> renderMap, int cpm) {
            this.cpm = cpm;
            this.renderMap = renderMap;
        }
    }

    /**
     * Per-placement state: the RTB placement, the cached bid, and whether getLineItem has ever
     * asked for it.
     */
    private final class APSLineItem {
        boolean requested = false;
        ClientRtbPlacement placement;

        FillData fillData;

        APSLineItem(String placementId, AdType adType, String sid) {
            placement = new ClientRtbPlacement(placementId, PluginNetwork.APS, adType, sid);
        }

        /**
         * A single Runnable instance, so cancelDelay removes exactly the retry that fetchDelayed
         * posted.
         */
        private final Runnable _delayedFetch = new Runnable() {
            @Override
            public void run() {
                fetchItem(APSLineItem.this);
            }
        };

        void cancelDelay() {
            _deps.handler.removeCallbacks(_delayedFetch);
        }

        void fetchDelayed(long millis) {
            _deps.handler.postDelayed(_delayedFetch, millis);
        }

        AdType getAdType() {
            return placement.getAdType();
        }

        String getUUID() {
            return placement.getPlacementId();
        }
    }

    private final class ExpirationTimer extends AbstractRealTimer<Void> {
        private final APSLineItem _lineItem;
        private final FillData _fillData;

        ExpirationTimer(APSLineItem lineItem, FillData fillData, long expiration) {
            super(_deps, expiration, null);
            _lineItem = lineItem;
            _fillData = fillData;
        }

        @Override
        protected void invokeActions() {
            // The identity check makes a timer stale once its bid was shown, consumed or replaced.
            // For a placement refetched after use, the new FillData is a different object, so this
            // timer does nothing.
            if (_lineItem.fillData == _fillData) {
                _lineItem.fillData = null;

                ExpirationListener expirationListener = _expirationListeners.get(_lineItem.getUUID());
                _expirationListeners.remove(_lineItem.getUUID());

                _rtbListener.emitRtbExpired(_lineItem.placement);

                // Refetches when a loaded ad was waiting on this bid or the app is in the
                // foreground. The listener is told only after the new request has started.
                if (expirationListener != null || _deps.lifecycle.isInForeground()) {
                    fetchItem(_lineItem);
                }

                if (expirationListener != null) {
                    expirationListener.onExpired();
                }
            }
        }
    }

    /**
     * Implemented by the ad plugins to learn that the bid behind their loaded ad has expired.
     */
    interface ExpirationListener {
        void onExpired();
    }
}
