package pellevan.saypromo.core;

/**
 * The id that HashedIdProvider hashes into the device id.
 */
public interface AdSession {
    String getAndroidId();
}
