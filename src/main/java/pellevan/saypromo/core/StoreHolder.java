/*
 * Owns one MemorySource, created with the holder and never replaced.
 */
package pellevan.saypromo.core;

public final class StoreHolder {

    public final MemorySource store = new MemorySource();
}
