/*
 * Lets only the first startSession through: under the object's lock it creates the SessionState
 * when none exists and returns true, while later calls return false and keep the first session.
 */
package pellevan.saypromo.core;

public final class SessionGate {
    public SessionState session;

    public final boolean startSession(WebEventSink webEventSink, CreativeFiles creative, String video, String picture) {
        boolean started;
        synchronized (this) {
            if (this.session == null) {
                this.session = new SessionState(webEventSink, creative, video, picture);
                started = true;
            } else {
                started = false;
            }
        }
        return started;
    }
}
