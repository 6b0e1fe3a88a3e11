package pellevan.saypromo.core;

public final class SessionParams {
    public final WebEventSink config;
    public final SessionOwner owner;
    public final String place;
    public final AdRequest request;
    public final String sessionFormat;

    /**
     * Copies the request fields out of SessionState and pairs them with the owner. config holds
     * the state's webEventSink.
     */
    public SessionParams(SessionOwner owner, SessionState state) {
        this.owner = owner;
        this.config = state.webEventSink;
        this.request = state.adRequest;
        this.place = state.place;
        this.sessionFormat = state.format;
    }
}
