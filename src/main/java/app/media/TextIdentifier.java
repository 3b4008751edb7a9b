/*
 * Plain TextValue; as its own class, it never equals a NullableText with the same text.
 */
package app.media;

public final class TextIdentifier extends TextValue {

    public TextIdentifier(String str) {
        super(str);
    }
}
