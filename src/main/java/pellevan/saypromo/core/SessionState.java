package pellevan.saypromo.core;

/**
 * The ad being displayed: its presenter, the creative to show and the two names it shows.
 */
public final class SessionState {
    public final WebEventSink webEventSink;
    public final CreativeFiles creative;
    public final String video;
    public final String picture;

    public SessionState(WebEventSink webEventSink, CreativeFiles creative, String video, String picture) {
        this.webEventSink = webEventSink;
        this.creative = creative;
        this.video = video;
        this.picture = picture;
    }
}
