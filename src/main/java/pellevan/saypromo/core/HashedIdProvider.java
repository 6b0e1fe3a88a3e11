/*
 * Produces a process-wide MD5 hex string of the session's Android ID. It caches the first answer
 * in StaticCache and forwards the session getters to the service locator.
 */
package pellevan.saypromo.core;

import okio.ByteString;

public final class HashedIdProvider implements HashedIdSource {

    public final HashedIdSource delegate;

    public HashedIdProvider(ServiceLocator serviceContainer) {
        this.delegate = serviceContainer;
    }

    /**
     * MD5 hex of the ANDROID_ID, computed once per process and shared through StaticCache while
     * holding its lock.
     */
    public final String getHashedId() {
        String str;
        synchronized (StaticCache.lock) {
            str = StaticCache.cachedMd5;
            if (str == null) {
                String androidId = this.delegate.getAdSession().getAndroidId();
                if (androidId == null) {
                    // The empty string is cached too, so a missing ID stays empty for the rest of
                    // the process.
                    str = "";
                } else {
                    try {
                        // If the session clock is null, this call throws and the catch turns that
                        // into an empty result.
                        this.delegate.getSessionClock().getClass();
                        str = ByteString.Companion.encodeUtf8(androidId).md5().hex();
                    } catch (Throwable e) {
                        str = "";
                    }
                }
                StaticCache.cachedMd5 = str;
            }
        }
        return str;
    }

    @Override
    public final AdSession getAdSession() {
        return this.delegate.getAdSession();
    }

    @Override
    public final TimeSource2 getSessionClock() {
        return this.delegate.getSessionClock();
    }
}
