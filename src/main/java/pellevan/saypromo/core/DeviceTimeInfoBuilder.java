/*
 * Fills a DeviceTimeInfo message. The four long setters store their value as passed, and the two
 * string setters throw NullPointerException on null before storing. Every setter copies the
 * instance on write and returns the builder for chaining.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for DeviceTimeInfo; no field has a presence bit.
 */
public final class DeviceTimeInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    /**
     * This builder extends the raw Builder type, so each setter casts instance to DeviceTimeInfo.
     */
    public DeviceTimeInfoBuilder() {
        super(DeviceTimeInfo.DEFAULT_INSTANCE);
    }

    public final DeviceTimeInfoBuilder setUptime(long uptime) {
        copyOnWrite();
        ((DeviceTimeInfo) this.instance).uptime_ = uptime;
        return this;
    }

    public final DeviceTimeInfoBuilder setBootTimeMs(long bootTimeMs) {
        copyOnWrite();
        ((DeviceTimeInfo) this.instance).bootTimeMs_ = bootTimeMs;
        return this;
    }

    public final DeviceTimeInfoBuilder setElapsedRealtimeMs(long elapsedRealtimeMs) {
        copyOnWrite();
        ((DeviceTimeInfo) this.instance).elapsedRealtimeMs_ = elapsedRealtimeMs;
        return this;
    }

    /**
     * The offset is whatever long the caller passes; nothing ties it to the timeZone string, which
     * is set separately.
     */
    public final DeviceTimeInfoBuilder setUtcOffsetMinutes(long utcOffsetMinutes) {
        copyOnWrite();
        ((DeviceTimeInfo) this.instance).utcOffsetMinutes_ = utcOffsetMinutes;
        return this;
    }

    public final DeviceTimeInfoBuilder setTime(String time) {
        copyOnWrite();
        DeviceTimeInfo message = (DeviceTimeInfo) this.instance;
        // getClass serves only as the null check here.
        time.getClass();
        message.time_ = time;
        return this;
    }

    public final DeviceTimeInfoBuilder setTimeZone(String timeZone) {
        copyOnWrite();
        DeviceTimeInfo message = (DeviceTimeInfo) this.instance;
        timeZone.getClass();
        message.timeZone_ = timeZone;
        return this;
    }
}
