/*
 * Fills a MemoryInfo message field by field. Each setter calls copyOnWrite first, so a message
 * already built from this builder is not changed.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class MemoryInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public MemoryInfoBuilder() {
        super(MemoryInfo.DEFAULT_INSTANCE);
    }

    public final MemoryInfoBuilder setFree(long free) {
        this.copyOnWrite();
        ((MemoryInfo)this.instance).free_ = free;
        return this;
    }

    public final MemoryInfoBuilder setThreshold(long threshold) {
        this.copyOnWrite();
        MemoryInfo info = (MemoryInfo)this.instance;
        // lowMemory, threshold and trimMemoryLevel each set their own bit (1, 2 and 4) in
        // bitField0_ to mark them as present; total and free set none.
        info.bitField0_ |= 2;
        info.threshold_ = threshold;
        return this;
    }

    public final MemoryInfoBuilder setTotal(long total) {
        this.copyOnWrite();
        ((MemoryInfo)this.instance).total_ = total;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it ends a call chain.
     */
    public final void setTrimMemoryLevel(long trimMemoryLevel) {
        this.copyOnWrite();
        MemoryInfo info = (MemoryInfo)this.instance;
        info.bitField0_ |= 4;
        info.trimMemoryLevel_ = trimMemoryLevel;
    }

    public final MemoryInfoBuilder setLowMemory(boolean lowMemory) {
        this.copyOnWrite();
        MemoryInfo info = (MemoryInfo)this.instance;
        info.bitField0_ |= 1;
        info.lowMemory_ = lowMemory;
        return this;
    }
}
