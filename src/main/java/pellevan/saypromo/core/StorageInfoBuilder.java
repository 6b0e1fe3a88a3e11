/*
 * Sets the four storage sizes of a StorageInfo message. Each setter calls copyOnWrite before
 * writing one field of the wrapped instance, then returns the builder so calls can be chained, and
 * a message already built from it keeps its values.
 */
package pellevan.saypromo.core;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for StorageInfo; plain sizes in bytes with no presence bits.
 */
public final class StorageInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    /**
     * Starts from the shared default instance, which copyOnWrite replaces with a private copy
     * before the first write.
     */
    public StorageInfoBuilder() {
        super(StorageInfo.DEFAULT_INSTANCE);
    }

    public final StorageInfoBuilder setTotalBytes(long totalBytes) {
        copyOnWrite();
        ((StorageInfo) this.instance).totalBytes_ = totalBytes;
        return this;
    }

    public final StorageInfoBuilder setFreeBytes(long freeBytes) {
        copyOnWrite();
        ((StorageInfo) this.instance).freeBytes_ = freeBytes;
        return this;
    }

    public final StorageInfoBuilder setCacheBytes(long cacheBytes) {
        copyOnWrite();
        ((StorageInfo) this.instance).cacheBytes_ = cacheBytes;
        return this;
    }

    public final StorageInfoBuilder setAppBytes(long appBytes) {
        copyOnWrite();
        ((StorageInfo) this.instance).appBytes_ = appBytes;
        return this;
    }
}
