/*
 * A final class with only a no-argument constructor and no state.
 */
package pellevan.saypromo.core;

public final class EmptyPlaceholder {
    public EmptyPlaceholder() {

    }
}
