package pellevan.saypromo.core;

/**
 * Marker interface with no members. AppGraph exposes one through getDisplayInfoProvider.
 */
public interface ServiceMarker {
}
