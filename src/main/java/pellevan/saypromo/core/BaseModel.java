/*
 * Empty abstract class that declares nothing, so subclasses inherit only Object's behavior.
 */
package pellevan.saypromo.core;

public abstract class BaseModel {
}
