/*
 * Has no fields or methods; its instances carry no state.
 */
package pellevan.saypromo.core;

public final class Placeholder {
}
