/*
 * A final Backoff subtype that adds no members to its parent.
 */
package pellevan.saypromo.core;

public final class DefaultBackoff extends Backoff {
}
