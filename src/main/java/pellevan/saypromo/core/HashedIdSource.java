package pellevan.saypromo.core;

/**
 * What HashedIdProvider hashes its id from: the ad session and the session clock.
 */
public interface HashedIdSource {
    AdSession getAdSession();

    TimeSource2 getSessionClock();
}
