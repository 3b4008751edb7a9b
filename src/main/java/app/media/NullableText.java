/*
 * TextValue whose NULL constant holds a null string, which prints as empty and hashes to 0.
 */
package app.media;

public final class NullableText extends TextValue {

    public static final NullableText NULL = new NullableText((String) null);

    public NullableText(String str) {
        super(str);
    }
}
