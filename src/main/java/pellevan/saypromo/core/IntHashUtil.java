/*
 * Folds an int into a running hash as (offset + value) * multiplier, since Integer.hashCode
 * returns the value itself.
 */
package pellevan.saypromo.core;

public abstract class IntHashUtil {

    public static int combineIntHash(int value, int offset, int multiplier) {
        return ((offset + Integer.hashCode(value)) * multiplier);
    }
}
