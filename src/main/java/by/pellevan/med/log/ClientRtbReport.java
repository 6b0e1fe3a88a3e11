/*
 * Builds an immutable record of one client-side real-time bidding attempt through the nested
 * Builder and serializes it to JSON for upload. The builder starts from unset values (cpm -1,
 * latency -1, idle time 0, nulls), and toJson treats those as absent and skips them. Building
 * takes a ServerLog so the constructor can run consistency checks. A failed check only logs an
 * error and never stops the report from being created. The Status codes and the optional Error
 * pair are nested types that belong to this report.
 */
package by.pellevan.med.log;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import java.util.Locale;

public final class ClientRtbReport implements JsonReport {
    private final String _lineItemId;
    private final String _waterfallId;
    private final String _sessionId;
    private final int _seq;
    private final int _sdkVersion;
    private final int _pluginVersion;
    private final String _networkSdkVersion;
    private final long _timestamp;
    private final Status _status;
    private final int _attemptLatency;
    private final int _idleTime;
    private final int _cpm;
    private final String _cpmPrecision;
    private final Error _error;

    /**
     * Each with-method overwrites one group of fields and returns this, so calls can be chained.
     * build copies the current values into a new report, so changing the builder later does not
     * alter a report already built.
     */
    public static final class Builder {
        private String _sessionId;
        private int _seq;
        private String _lineItemId = null;
        private String _waterfallId = null;
        /**
         * -1 marks the CPM as unset. Only withCpm changes it, and it sets precision at the same
         * time.
         */
        private int _cpm = -1;
        private String _cpmPrecision = null;
        private int _sdkVersion = 0;
        private int _pluginVersion = 0;
        private String _networkSdkVersion = null;
        private long _timestamp;
        private Status _status;
        /**
         * -1 marks latency as unset. check() logs an error if an attempt-result status leaves it
         * negative.
         */
        private int _attemptLatency = -1;
        /**
         * 0 means no idle time. toJson writes idleTime only when it is positive.
         */
        private int _idleTime = 0;
        private Error _error;

        public ClientRtbReport build(ServerLog serverLog) {
            return new ClientRtbReport(this, serverLog);
        }

        public Builder withAttemptLatencyMs(int attemptLatency) {
            _attemptLatency = attemptLatency;
            return this;
        }

        public Builder withCpm(int cpm) {
            _cpm = cpm;
            // Precision is always "exact" when a CPM is supplied, so a report built through
            // withCpm passes the cpm/precision check.
            _cpmPrecision = "exact";
            return this;
        }

        public Builder withError(int errorCode, String reason) {
            _error = new Error(errorCode, reason);
            return this;
        }

        public Builder withIdleTime(int time) {
            // A zero idle time is reported as 1 ms
            _idleTime = time != 0 ? time : 1;
            return this;
        }

        public Builder withLineItem(String lineItemId) {
            _lineItemId = lineItemId;
            return this;
        }

        public Builder withPluginVersion(int version, String networkSdkVersion) {
            _pluginVersion = version;
            _networkSdkVersion = networkSdkVersion;
            return this;
        }

        public Builder withSdkVersion(int sdkVersion) {
            _sdkVersion = sdkVersion;
            return this;
        }

        public Builder withSessionId(String sessionId, int seq) {
            _sessionId = sessionId;
            _seq = seq;
            return this;
        }

        public Builder withStatus(Status status) {
            _status = status;
            return this;
        }

        public Builder withTimestampNow() {
            // Stored in whole seconds, the same unit withTimestampSeconds expects. For example,
            // 5250 ms becomes 5.
            _timestamp = System.currentTimeMillis() / 1000;
            return this;
        }

        public Builder withTimestampSeconds(long value) {
            _timestamp = value;
            return this;
        }

        public Builder withWaterfallId(String waterfallId) {
            _waterfallId = waterfallId;
            return this;
        }
    }

    private ClientRtbReport(Builder builder, ServerLog serverLog) {
        _sessionId = builder._sessionId;
        _seq = builder._seq;
        _lineItemId= builder._lineItemId;
        _waterfallId = builder._waterfallId;
        _cpm = builder._cpm;
        _cpmPrecision = builder._cpmPrecision;
        _sdkVersion = builder._sdkVersion;
        _pluginVersion = builder._pluginVersion;
        _networkSdkVersion = builder._networkSdkVersion;
        _timestamp = builder._timestamp;
        _status = builder._status;
        _attemptLatency = builder._attemptLatency;
        _idleTime = builder._idleTime;
        _error = builder._error;
        // Validation runs last so that it sees every copied field.
        check(serverLog);
    }

    /**
     * Logs each inconsistency with code -6 instead of throwing. The checks are: an attempt-result
     * status without a latency, a CPM without a precision or a precision without a CPM, an expired
     * attempt without a positive idle time or any negative idle time, and a missing waterfall id.
     * Several problems produce several log entries.
     */
    private void check(ServerLog serverLog) {
        if (_status == Status.AttemptFilled || _status == Status.AttemptNotFilled || _status == Status.AttemptError) {
            if (_attemptLatency < 0)
                serverLog.logError(-6, String.format(Locale.ENGLISH, "Attempt latency for %s is %d", _lineItemId, _attemptLatency));
        }
        // True when exactly one of cpm and precision is present. For example, cpm 120 with a null
        // precision, or cpm -1 with a precision set.
        if ((_cpm >= 0) != (null != _cpmPrecision)) {
            serverLog.logError(-6, String.format(Locale.ENGLISH, "%s cpm: %d, cpmPrecision: %s", _lineItemId, _cpm, _cpmPrecision));
        }
        if (_status == Status.AttemptExpired || _idleTime < 0) {
            if (_idleTime <= 0)
                serverLog.logError(-6, String.format(Locale.ENGLISH, "Idle time for %s is %d", _lineItemId, _idleTime));
        }
        if (_waterfallId == null)
            serverLog.logError(-6, "Client rtb report has no waterfallId");
    }

    @Override
    public JsonObject toJson() {
        // Optional fields are left out while they hold their unset value, so the JSON shows
        // absence rather than -1, 0 or null.
        var json = new JsonObject();

        if (null != _sessionId)
            json.addProperty("sessionId", _sessionId);

        json.addProperty("seq", _seq);

        if (null != _lineItemId)
            json.addProperty("lineitemSid", _lineItemId);

        if (null != _waterfallId)
            json.addProperty("waterfallSid", _waterfallId);

        if (0 <= _cpm)
            json.addProperty("cpm", _cpm);

        if (null != _cpmPrecision)
            json.addProperty("precision", _cpmPrecision);

        json.addProperty("sdkVersion", _sdkVersion);
        json.addProperty("pluginVersion", _pluginVersion);
        // Unlike the other optional strings, this one is written even when null, and Gson then
        // stores a JSON null.
        json.addProperty("networkVersion", _networkSdkVersion);

        if (0 < _timestamp)
            json.addProperty("ts", _timestamp);

        if (null != _status)
            json.addProperty("status", _status.getValue());

        if (0 <= _attemptLatency)
            json.addProperty("attemptLatency", _attemptLatency);

        if (0 < _idleTime)
            json.addProperty("idleTime", _idleTime);

        // Error details are written only for the AttemptError status. An error attached to any
        // other status is dropped from the JSON.
        if (null != _error)
            if (_status == Status.AttemptError) {
                json.addProperty("attemptErrorCode", _error._errorCode);
                json.addProperty("attemptErrorMessage", _error._reason);
            }

        return json;
    }

    @NonNull
    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Numeric codes written as "status" in the JSON. For example, AttemptNotFilled gives 603.
     */
    public enum Status {
        AttemptStarted(600),
        AttemptFilled(601),
        AttemptNotFilled(603),
        AttemptError(605),
        AttemptExpired(606);

        private final int _value;
        Status(int value) {
            this._value = value;
        }
        public int getValue() {
            return _value;
        }
    }

    public static final class Error {
        private final int _errorCode;
        private final String _reason;

        public Error(int errorCode, String reason) {
            _errorCode = errorCode;
            _reason = reason;
        }
    }
}
