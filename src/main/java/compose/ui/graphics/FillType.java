/*
 * Value type for a path fill-rule code; equality and hashing use only the code.
 */
package compose.ui.graphics;

public final class FillType {
    public final int code;

    public FillType(int code) {
        this.code = code;
    }

    public boolean equals(Object other) {
        return other instanceof FillType ? this.code == ((FillType)other).code : false;
    }

    public int hashCode() {
        return Integer.hashCode(this.code);
    }

    public String toString() {
        // 0 gives "NonZero", 1 gives "EvenOdd", and any other code gives "Unknown".
        String name = this.code == 0 ? "NonZero" : (this.code == 1 ? "EvenOdd" : "Unknown");
        return name;
    }
}
