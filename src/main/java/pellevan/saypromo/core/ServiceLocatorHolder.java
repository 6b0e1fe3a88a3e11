/*
 * Keeps one ServiceLocator in a mutable static field, which is null until some code assigns it.
 */
package pellevan.saypromo.core;

public abstract class ServiceLocatorHolder {
    public static ServiceLocator locator;
}
