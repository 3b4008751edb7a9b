/*
 * A separate pair class, so it never equals a MediaSelectorSession holding the same strings.
 */
package app.media;

public final class MediaSelectorSessionAlt extends TwoStringPair {

    public MediaSelectorSessionAlt(String str, String str2) {
        super(str, str2);
    }
}
