/*
 * An empty marker interface with no members.
 */
package pellevan.saypromo.core;

public interface Marker2 {
}
