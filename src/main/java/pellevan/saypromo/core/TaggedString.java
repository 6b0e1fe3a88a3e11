/*
 * Immutable pairing of a piece of text with the StringSource it is tagged with.
 */
package pellevan.saypromo.core;

public final class TaggedString {

    public final StringSource source;

    public final String text;

    public TaggedString(StringSource stringSource, String text) {
        this.source = stringSource;
        this.text = text;
    }
}
