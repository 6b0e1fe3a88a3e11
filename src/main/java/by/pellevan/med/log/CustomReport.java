/*
 * Builds a JSON report for a custom event identified by an error code. The JSON always carries
 * status 500 plus that code and a composed message. The Builder collects optional session, line
 * item, version and timestamp data, adds up message lines, and can hold an exception and a method
 * name. The constructor freezes these into final fields. toJson leaves out unset optional fields,
 * and getMessage merges the method prefix, the text and the exception's cause chain into one
 * string.
 */
package by.pellevan.med.log;

import by.pellevan.med.LineItem;
import by.pellevan.med.PluginNetwork;

import com.google.gson.JsonObject;

import java.util.Locale;

public final class CustomReport implements JsonReport {
    public static final class Builder {
        /**
         * Required when the builder is created, and written as customEventCode in every report.
         */
        private final int _errorCode;

        private String _sessionId;
        private int _seq;
        private String _lineItemId = null;
        private String _waterfallId = null;
        private PluginNetwork _network = null;
        /**
         * -1 marks that there is no CPM, and withLineItem is the only method that sets it.
         */
        private int _cpm = -1;
        private String _cpmPrecision = null;
        private int _sdkVersion;
        private int _pluginVersion;
        private String _networkSdkVersion;
        private long _timestamp;
        private Throwable _t = null;
        private StringBuilder _message;
        private String _method = null;

        public Builder(int errorCode) {
            _errorCode = errorCode;
        }

        public CustomReport build() {
            return new CustomReport(this);
        }

        public Builder withException(Throwable t) {
            _t = t;
            return this;
        }

        /**
         * Also overwrites the network, CPM and precision. Of withNetwork and this method,
         * whichever is called last decides the network.
         */
        public Builder withLineItem(LineItem item) {
            _lineItemId = item.getId();
            _waterfallId = item.getWaterfallId();
            _network = item.getNetwork();
            _cpm = item.getCpm();
            _cpmPrecision = item.getCpmPrecision();
            return this;
        }

        /**
         * Repeated calls join messages with newlines. For example, "a" then "b" give "a", a
         * newline, then "b".
         */
        public Builder withMessage(String message) {
            if (null == _message) {
                _message = new StringBuilder();
                _message.append(message);
            } else {
                _message.append('\n').append(message);
            }
            return this;
        }

        public Builder withMethod(String method) {
            _method = method;
            return this;
        }

        public Builder withNetwork(PluginNetwork network) {
            _network = network;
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

        public Builder withTimestampNow() {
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

    private final String _sessionId;
    private final int _seq;
    private final String _lineItemId;
    private final String _waterfallId;
    private final PluginNetwork _network;
    private final int _cpm;
    private final String _cpmPrecision;
    private final int _sdkVersion;
    private final int _pluginVersion;
    private final String _networkSdkVersion;
    private final long _timestamp;
    private final int _errorCode;
    private final String _message;
    private final Throwable _t;
    private final String _method;

    private CustomReport(Builder builder) {
        _sessionId = builder._sessionId;
        _seq = builder._seq;
        _sdkVersion = builder._sdkVersion;
        _pluginVersion = builder._pluginVersion;
        _networkSdkVersion = builder._networkSdkVersion;
        _timestamp = builder._timestamp;
        _errorCode = builder._errorCode;
        // The StringBuilder is turned into a String here so that later messages added to the
        // builder do not change this report.
        if (null != builder._message)
            _message = builder._message.toString();
        else
            _message = null;
        _lineItemId = builder._lineItemId;
        _waterfallId = builder._waterfallId;
        _network = builder._network;
        _t = builder._t;
        _method = builder._method;
        _cpm = builder._cpm;
        _cpmPrecision = builder._cpmPrecision;
    }

    /**
     * Adds the top stack frame, if there is one, after the throwable's toString. For example:
     * java.io.IOException: closed (Foo.read in Foo.java:42).
     */
    private static String formatException(Throwable throwable) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        if (stackTrace != null && stackTrace.length != 0) {
            StackTraceElement t = stackTrace[0];
            return String.format(Locale.ENGLISH, "%s (%s.%s in %s:%d)", throwable.toString(), t.getClassName(), t.getMethodName(), t.getFileName(), t.getLineNumber());
        } else {
            return throwable.toString();
        }
    }

    /**
     * Covers several cases. No text and no exception give an empty string, and text alone is used
     * as it is. An exception's formatted chain goes after the text and a newline, or stands alone
     * when there is no text. A set method name prefixes the result, as in "In method load:
     * timeout".
     */
    private String getMessage() {
        String s;
        if (null == _message && null == _t) {
            s = "";
        } else if (null != _message && null == _t){
            s = _message;
        } else {
            StringBuilder messageBuilder;
            if (null == _message) {
                messageBuilder = new StringBuilder();
            } else {
                messageBuilder = new StringBuilder(_message);
                messageBuilder.append('\n');
            }
            // Walks the cause chain, writing one formatted exception per link separated by "Caused
            // by: ". A cause that points to itself ends the walk.
            for (Throwable tt = _t;;) {
                messageBuilder.append(formatException(tt));
                if (null != tt.getCause() && tt.getCause() != tt) {
                    messageBuilder.append("\nCaused by: ");
                    tt = tt.getCause();
                } else {
                    break;
                }
            }
            s = messageBuilder.toString();
        }
        return (null == _method ? "" : "In method " + _method + ": ") + s;
    }

    public int getErrorCode() {
        return _errorCode;
    }

    /**
     * Fixed status written for every custom report. Unlike ClientRtbReport, this report has no
     * per-attempt status.
     */
    private static final int CUSTOM_EVENT_STATUS = 500;

    @Override
    public JsonObject toJson() {
        var json = new JsonObject();

        if (null != _sessionId)
            json.addProperty("sessionId", _sessionId);

        json.addProperty("seq", _seq);

        if (null != _lineItemId)
            json.addProperty("lineitemSid", _lineItemId);

        if (null != _waterfallId)
            json.addProperty("waterfallSid", _waterfallId);

        if (null != _network)
            json.addProperty("networkId", _network.getValue());

        if (0 <= _cpm)
            json.addProperty("cpm", _cpm);

        if (null != _cpmPrecision)
            json.addProperty("precision", _cpmPrecision);

        json.addProperty("sdkVersion", _sdkVersion);
        json.addProperty("pluginVersion", _pluginVersion);

        // Written only when set, unlike in ClientRtbReport.
        if (null != _networkSdkVersion)
            json.addProperty("networkVersion", _networkSdkVersion);

        if (0 < _timestamp)
            json.addProperty("ts", _timestamp);

        json.addProperty("status", CUSTOM_EVENT_STATUS);
        json.addProperty("customEventCode", _errorCode);
        json.addProperty("customEventMessage", getMessage());

        return json;
    }
}
