/*
 * Final class that declares no fields, constructors or methods.
 */
package pellevan.saypromo.core;

public final class Defaults {
}
