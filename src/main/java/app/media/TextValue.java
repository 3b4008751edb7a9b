/*
 * Base for small wrappers around one string that may be null. Equality needs the exact same
 * runtime class and equal text, with two nulls counting as equal, so a NullableText and a
 * TextIdentifier holding "a" differ. The hash code follows the text and is 0 for null, and the
 * printed form is the text, or "" for null.
 */
package app.media;

public abstract class TextValue {

    public final String value;

    public TextValue(String str) {
        value = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            TextValue textValue = (TextValue) obj;
            String str2 = this.value;
            if (str2 != null) {
                if (!str2.equals(textValue.value)) {
                    return false;
                }
            } else if (textValue.value != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String str = this.value;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        String str = this.value;
        return str == null ? "" : str;
    }
}
