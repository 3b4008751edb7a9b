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

    /** Whether the value is the given constant (both as ordinal plus one). */
    public static boolean matches(int value, int constant) {
        return value == constant;
    }

    /** The values of an enum of that many constants, in their order: 1 to count. */
    public static int[] flagsFor(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
