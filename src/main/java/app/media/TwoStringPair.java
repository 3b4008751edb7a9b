/*
 * Base for string pairs whose equality and hash code use only first, while second is stored but
 * read by neither. The exact class must match, so pairs ("a","x") and ("a","y") of one subclass
 * are equal.
 */
package app.media;

public abstract class TwoStringPair {

    public final String first;
    public final String second;

    public TwoStringPair(String str, String str2) {
        first = str;
        second = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        String str2 = first;
        String str3 = ((TwoStringPair) obj).first;
        if (str2 != null ? !str2.equals(str3) : str3 != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = first;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }
}
