/*
 * Process-wide holder of the hashed ID. Hold lock whenever cachedMd5 is touched, as
 * HashedIdProvider does.
 */
package pellevan.saypromo.core;

public abstract class StaticCache {

    public static String cachedMd5;
    public static final Object lock = new Object();
}
