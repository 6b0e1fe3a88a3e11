/*
 * Marker interface with no methods, returned by AppComponents.getMarker.
 */
package pellevan.saypromo.core;

public interface SdkMarker {
}
