/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package pellevan.saypromo.core;

public interface Marker3 {
}
