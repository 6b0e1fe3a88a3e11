package pellevan.saypromo.core;

/**
 * The ad being displayed: its presenter, the creative to show and the two names it shows.
 */
public final class SessionState {
    public final WebEventSink webEventSink;
    public final AdRequest adRequest;
    public final String place;
    public final String format;

    public SessionState(WebEventSink webEventSink, AdRequest adRequest, String place, String format) {
        this.webEventSink = webEventSink;
        this.adRequest = adRequest;
        this.place = place;
        this.format = format;
    }
}
