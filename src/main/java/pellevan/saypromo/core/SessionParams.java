package pellevan.saypromo.core;

public final class SessionParams {
    public final WebEventSink webEventSink;
    public final SessionOwner owner;
    public final String video;
    public final CreativeFiles creative;
    public final String picture;

    /**
     * Copies the creative fields out of SessionState and pairs them with the owner.
     */
    public SessionParams(SessionOwner owner, SessionState state) {
        this.owner = owner;
        this.webEventSink = state.webEventSink;
        this.creative = state.creative;
        this.video = state.video;
        this.picture = state.picture;
    }
}
