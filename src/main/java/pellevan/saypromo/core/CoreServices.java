/*
 * Exposes two shared services: the coroutine dispatcher set, through getStorage, and the session
 * store.
 */
package pellevan.saypromo.core;

public interface CoreServices {
    CoroutineDispatchers getStorage();

    SessionStore getSessionStore();
}
