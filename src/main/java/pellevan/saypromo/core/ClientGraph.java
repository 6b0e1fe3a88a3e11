/*
 * Exposes the timer, URL builder and client state that DebugEventReporter reads.
 */
package pellevan.saypromo.core;

public interface ClientGraph {


    public DeadlineTracker getTimer();

    public AdUrlBuilder getUrlBuilder();

    public ClientState getClientState();
}
