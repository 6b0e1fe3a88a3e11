/*
 * Fills a PlaybackEvent protobuf message one field at a time. Each setter calls copyOnWrite first,
 * so a message already built from this builder is not changed by later setters. setId and setStart
 * return the builder for chaining; setEnd and setDuration return nothing.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PlaybackEventBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public PlaybackEventBuilder() {
        super(PlaybackEvent.DEFAULT_INSTANCE);
    }

    public final PlaybackEventBuilder setId(String value) {
        copyOnWrite();
        PlaybackEvent instance = (PlaybackEvent) this.instance;
        instance.getClass();
        // A null id throws NullPointerException here, before the field is assigned.
        value.getClass();
        instance.id_ = value;
        return this;
    }

    public final void setEnd(long value) {
        copyOnWrite();
        PlaybackEvent instance = (PlaybackEvent) this.instance;
        // Bit 0 (value 1) of bitField0_ marks end as set, and setDuration uses bit 1 (value 2); id
        // and start set no bit.
        instance.bitField0_ |= 1;
        instance.end_ = value;
    }

    public final PlaybackEventBuilder setStart(long value) {
        copyOnWrite();
        ((PlaybackEvent) this.instance).start_ = value;
        return this;
    }

    public final void setDuration(long value) {
        copyOnWrite();
        PlaybackEvent instance = (PlaybackEvent) this.instance;
        instance.bitField0_ |= 2;
        instance.duration_ = value;
    }
}
