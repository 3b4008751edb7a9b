package app.compose;

/**
 * The enum helpers of the shrunk code, where an enum value is kept as an int: its ordinal plus
 * one, 0 standing for null.
 */
public final class BitFlags {

    private BitFlags() {
    }

    /** The ordinal of the value (its int less one); a null value (0) throws. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
