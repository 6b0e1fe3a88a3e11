/*
 * Folds a string's hash into a running value as (offset + hash) * multiplier, with int wraparound;
 * a null string throws.
 */
package pellevan.saypromo.core;

public abstract class HashUtil {

    public static int combineHash(String str, int offset, int multiplier) {
        return ((offset + str.hashCode()) * multiplier);
    }
}
