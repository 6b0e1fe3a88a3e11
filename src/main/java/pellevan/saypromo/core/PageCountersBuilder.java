package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for PageCounters. previous and first return void: they are set only when the session
 * timer has them, and an unset message field parses back as absent.
 */
public final class PageCountersBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public PageCountersBuilder() {
        super(PageCounters.DEFAULT_INSTANCE);
    }

    public final PageCountersBuilder setCount(long count) {
        copyOnWrite();
        ((PageCounters) this.instance).count_ = count;
        return this;
    }

    public final PageCountersBuilder setCurrent(PlaybackEvent current) {
        copyOnWrite();
        PageCounters message = (PageCounters) this.instance;
        current.getClass();
        message.current_ = current;
        return this;
    }

    public final void setPrevious(PlaybackEvent previous) {
        copyOnWrite();
        PageCounters message = (PageCounters) this.instance;
        previous.getClass();
        message.previous_ = previous;
    }

    public final void setFirst(PlaybackEvent first) {
        copyOnWrite();
        PageCounters message = (PageCounters) this.instance;
        first.getClass();
        message.first_ = first;
    }
}
