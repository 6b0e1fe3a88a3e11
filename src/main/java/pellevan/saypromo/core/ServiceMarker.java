package pellevan.saypromo.core;

/**
 * Marker interface with no members. AppGraph exposes one through getSecurityMarker.
 */
public interface ServiceMarker {
}
