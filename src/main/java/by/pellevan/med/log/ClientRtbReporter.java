/*
 * Turns waterfall bus events about client RTB placements into ClientRtbReport entries queued on a
 * JsonReporter. Per-placement start, finish and expiry times are kept in TimeRecords keyed by
 * placement id, and they yield latency and idle time. A result event needs an earlier attempt, and
 * an expiry needs a finished attempt. Every report must name a line item and its waterfall. If
 * none of the placement's line items has a known waterfall, the builder waits in _pendingReports
 * until onItemAttempt maps a waterfall's items. The active and mapped waterfall sets decide when
 * that mapping is refreshed.
 */
package by.pellevan.med.log;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import by.pellevan.med.LineItem;
import by.pellevan.med.PluginNetwork;
import by.pellevan.med.common.Registry;
import by.pellevan.med.mediation.WaterfallBus;
import by.pellevan.med.mediation.WaterfallData;
import by.pellevan.med.plugins.ClientRtbPlacement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public final class ClientRtbReporter extends WaterfallBus.Listener {
    private final Registry _registry;
    private final JsonReporter _reporter;
    /**
     * Filled from the waterfall config by updateLineItemToWaterfallMap. Entries are only ever
     * overwritten, never removed.
     */
    private final HashMap<String, String> _itemToWaterfall = new HashMap<>(); // <lineitemId, waterfallId>
    /**
     * Waterfalls that have had an item attempt since their last onItemReady or onWaterfallFailed.
     */
    private final HashSet<String> _activeWaterfalls = new HashSet<>();
    /**
     * Waterfalls whose items have been mapped at least once.
     */
    private final HashSet<String> _mappedWaterfalls = new HashSet<>();
    /**
     * Reports whose placement has no mapped line item yet, in arrival order. Their builders
     * already hold the timestamp and sequence number from when they were created.
     */
    private final ArrayList<PendingReport> _pendingReports = new ArrayList<>();
    private final HashMap<String, TimeRecord> _timeRecords = new HashMap<>(); // <placementId, time record>

    private static class PendingReport {
        final ClientRtbPlacement placement;
        final ClientRtbReport.Builder reportBuilder;
        private PendingReport(ClientRtbPlacement placement, ClientRtbReport.Builder reportBuilder) {
            this.placement = placement;
            this.reportBuilder = reportBuilder;
        }
    }

    public ClientRtbReporter(JsonReporter reporter, Registry registry) {
        _reporter = reporter;
        _registry = registry;
    }

    /**
     * The sequence number and timestamp are taken when the builder is made. A report that waits as
     * pending therefore keeps its original order and time.
     */
    private ClientRtbReport.Builder builder(PluginNetwork network) {
        return new ClientRtbReport.Builder()
                .withSdkVersion(2020100600)
                .withPluginVersion(LineItemReporter.getPluginVersion(network), LineItemReporter.getNetworkSdkVersion(network))
                .withSessionId(Session.getSessionId(), Session.getNextSeq())
                .withTimestampNow();
    }

    @Nullable
    private TimeRecord recordAttemptExpired(ClientRtbPlacement placement) {
        TimeRecord timeRecord = _timeRecords.get(placement.getPlacementId());
        if (timeRecord != null) {
            if (timeRecord.isExpired()) {
                _registry.serverLog.logError(placement.getNetwork(), -900, placement.getPlacementId() + " already expired rtb call");
                return null;
            }
            if (!timeRecord.isFinished()) {
                _registry.serverLog.logError(placement.getNetwork(), -900, placement.getPlacementId() + " didn't finish previous rtb call before expiration");
                return null;
            }
            timeRecord.attemptExpired = SystemClock.uptimeMillis();
        }
        return timeRecord;
    }

    @Nullable
    private TimeRecord recordAttemptFinished(ClientRtbPlacement placement) {
        TimeRecord timeRecord = _timeRecords.get(placement.getPlacementId());
        if (timeRecord != null && timeRecord.isFinished()) {
            _registry.serverLog.logError(placement.getNetwork(), -900, placement.getPlacementId() + " already finished rtb call");
            return null;
        }
        if (timeRecord != null) timeRecord.attemptFinished = SystemClock.uptimeMillis();
        return timeRecord;
    }

    /**
     * Always replaces the record, so a new attempt discards an unfinished earlier one after
     * logging it. A later result for that earlier attempt is then measured against the new start
     * time.
     */
    private void recordAttemptStarted(ClientRtbPlacement placement) {
        TimeRecord previous = _timeRecords.get(placement.getPlacementId());
        if (previous != null && !previous.isFinished()) {
            _registry.serverLog.logError(placement.getNetwork(), -900, placement.getPlacementId() + " didn't finish previous rtb call");
        }
        TimeRecord next = new TimeRecord();
        next.attemptStarted = SystemClock.uptimeMillis();
        _timeRecords.put(placement.getPlacementId(), next);
    }

    /**
     * Holds an uptime in milliseconds for each stage, where 0 means the stage was not reached. For
     * example, started 1000, finished 1250 and expired 9250 give a latency of 250 and an idle time
     * of 8000.
     */
    private static class TimeRecord {
        long attemptStarted = 0;
        long attemptFinished = 0;
        long attemptExpired = 0;
        boolean isFinished() {
            return attemptFinished > 0;
        }
        boolean isExpired() {
            return attemptExpired > 0;
        }
        int getLatency() {
            return (int) (attemptFinished - attemptStarted);
        }
        int getIdleTime() {
            return (int) (attemptExpired - attemptFinished);
        }
    }

    /**
     * Uses the first line item, in getLineItems order, whose waterfall is known. It stamps that
     * item and waterfall on the builder, then builds and queues exactly one report. If no item is
     * known, the builder is parked as it is.
     */
    private void sendReport(ClientRtbPlacement placement, ClientRtbReport.Builder reportBuilder) {
        for (String itemId : placement.getLineItems()) {
            String waterfallId = _itemToWaterfall.get(itemId);
            if (null != waterfallId) {
                reportBuilder.withLineItem(itemId).withWaterfallId(waterfallId);
                _reporter.add(reportBuilder.build(_registry.serverLog));
                return;
            }
        }
        _pendingReports.add(new PendingReport(placement, reportBuilder));
    }

    private void updateLineItemToWaterfallMap(String waterfallId) {
        // Each item is mapped to the waterfall id that the item itself carries.
        WaterfallData waterfall = _registry.config.getWaterfallDataForId(waterfallId, false);
        for (int i = 0; i < waterfall.size(); ++i) {
            LineItem item = waterfall.getLineItem(i);
            _itemToWaterfall.put(item.getId(), item.getWaterfallId());
        }
        // The queue is copied and cleared before resending because sendReport adds back any report
        // that is still unmapped. Looping over the live list would change it during the loop.
        ArrayList<PendingReport> reports = new ArrayList<>(_pendingReports);
        _pendingReports.clear();
        for (PendingReport pendingReport: reports)
            sendReport(pendingReport.placement, pendingReport.reportBuilder);
    }

    @Override
    public void onItemAttempt(LineItem item) {
        String waterfallId = item.getWaterfallId();
        // Maps a waterfall the first time it is seen. It maps it again when a new run starts (the
        // waterfall is not active) while reports are waiting, so those reports get another chance
        // to match. Attempts inside an active run skip the config lookup.
        if (!_mappedWaterfalls.contains(waterfallId)
                || (!_activeWaterfalls.contains(waterfallId) && !_pendingReports.isEmpty()))
            updateLineItemToWaterfallMap(waterfallId);
        _activeWaterfalls.add(waterfallId);
        _mappedWaterfalls.add(waterfallId);
    }

    @Override
    public void onItemReady(LineItem item) {
        // Ending the run lets the next item attempt refresh the map if reports are pending.
        _activeWaterfalls.remove(item.getWaterfallId());
    }

    @Override
    public void onRtbAttempt(ClientRtbPlacement placement) {
        recordAttemptStarted(placement);
        // Sent before any timing exists, since the report's check asks for latency only on result
        // statuses.
        sendReport(placement, builder(placement.getNetwork()).withStatus(ClientRtbReport.Status.AttemptStarted));
    }

    @Override
    public void onRtbError(ClientRtbPlacement placement, int errorCode, String reason) {
        TimeRecord timeRecord = recordAttemptFinished(placement);
        if (timeRecord == null) {
            _registry.serverLog.logError(placement.getNetwork(), -900, String.format(Locale.ENGLISH, "Got onRtbError, but can't find attempt record. Original error: %d %s", errorCode, reason));
            return;
        }
        sendReport(placement,  builder(placement.getNetwork())
                .withStatus(ClientRtbReport.Status.AttemptError)
                .withError(errorCode, reason)
                .withAttemptLatencyMs(timeRecord.getLatency()));
    }

    @Override
    public void onRtbExpired(ClientRtbPlacement placement) {
        // The idle time is how long the finished bid waited before it expired.
        TimeRecord timeRecord = recordAttemptExpired(placement);
        if (timeRecord == null) {
            _registry.serverLog.logError(placement.getNetwork(), -900, "Got onRtbExpired, but can't find finished record.");
            return;
        }
        sendReport(placement, builder(placement.getNetwork())
                .withStatus(ClientRtbReport.Status.AttemptExpired)
                .withIdleTime(timeRecord.getIdleTime()));
    }

    @Override
    public void onRtbNoFill(ClientRtbPlacement placement) {
        TimeRecord timeRecord = recordAttemptFinished(placement);
        if (timeRecord == null) {
            _registry.serverLog.logError(placement.getNetwork(), -900, "Got onRtbNoFill, but can't find attempt record.");
            return;
        }
        sendReport(placement, builder(placement.getNetwork())
                .withStatus(ClientRtbReport.Status.AttemptNotFilled)
                .withAttemptLatencyMs(timeRecord.getLatency()));
    }

    @Override
    public void onRtbReady(ClientRtbPlacement placement, int cpm) {
        TimeRecord timeRecord = recordAttemptFinished(placement);
        if (timeRecord == null) {
            _registry.serverLog.logError(placement.getNetwork(), -900, "Got onRtbReady, but can't find attempt record.");
            return;
        }
        // withCpm also sets the exact precision that the report's check requires alongside a CPM.
        sendReport(placement, builder(placement.getNetwork())
                .withStatus(ClientRtbReport.Status.AttemptFilled)
                .withCpm(cpm)
                .withAttemptLatencyMs(timeRecord.getLatency()));
    }

    @Override
    public void onWaterfallFailed(String waterfallId, int errorCode, String reason) {
        // Handled like onItemReady: the next item attempt of this waterfall may refresh the map.
        _activeWaterfalls.remove(waterfallId);
    }
}
