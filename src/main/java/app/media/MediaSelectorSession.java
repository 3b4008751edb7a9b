/*
 * A named pair of strings; as TwoStringPair defines, equality and hash use only the first.
 */
package app.media;

public final class MediaSelectorSession extends TwoStringPair {

    public MediaSelectorSession(String str, String str2) {
        super(str, str2);
    }
}
