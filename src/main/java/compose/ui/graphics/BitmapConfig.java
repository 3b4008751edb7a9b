/*
 * Wraps an integer bitmap-configuration code as a value type; equality and hashing use only the
 * code, and toString maps known codes to names.
 */
package compose.ui.graphics;

public final class BitmapConfig {
    public final int code;

    public BitmapConfig(int code) {
        this.code = code;
    }

    public static final boolean equalsCode(int first, int second) {
        return first == second;
    }

    public boolean equals(Object other) {
        return other instanceof BitmapConfig ? this.code == ((BitmapConfig)other).code : false;
    }

    public int hashCode() {
        return Integer.hashCode(this.code);
    }

    public String toString() {
        // Codes 0 to 4 map to fixed names, so code 3 gives "F16"; any other code, including
        // negatives, gives "Unknown".
        String name = equalsCode(this.code, 0) ? "Argb8888" : (equalsCode(this.code, 1) ? "Alpha8" : (equalsCode(this.code, 2) ? "Rgb565" : (equalsCode(this.code, 3) ? "F16" : (equalsCode(this.code, 4) ? "Gpu" : "Unknown"))));
        return name;
    }
}
