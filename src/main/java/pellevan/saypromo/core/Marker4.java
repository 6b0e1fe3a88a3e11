/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package pellevan.saypromo.core;

public interface Marker4 
{
}
