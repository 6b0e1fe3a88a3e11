/*
 * Pairs a string key with a boolean flag in an immutable value.
 */
package pellevan.saypromo.core;

public final class KeyedFlag {
    public final String key;
    public final boolean enabled;

    public KeyedFlag(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
