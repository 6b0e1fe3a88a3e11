package pellevan.saypromo.core;

/**
 * Marker interface with no members; AdUrlBuilder casts it to DeviceInfo3 to read fields.
 */
public interface DeviceInfo2 {
}
