package app.compose;

/**
 * The enum helpers of the shrunk code, where an enum value is kept as an int: its ordinal plus
 * one, 0 standing for null.
 */
public final class BitFlags {

    private BitFlags() {
    }

    /** The values (1 to size) of an enum of size values. */
    public static int[] ofSize(int size) {
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The ordinal of the value (its int less one); a null value (0) throws. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
