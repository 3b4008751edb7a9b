package app.container;

import app.compose.BitFlags;

public abstract class OrdinalMap {
    public static final int[] ORDINALS;

    // Switch map over the ordinals of an unboxed enum
    static {
        // Sized by BitFlags.values(2). Slots 0 and 1 map to 1 and 2, and any other slot stays 0.
        int[] ordinals = new int[BitFlags.values(2).length];

        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            ordinals[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        ORDINALS = ordinals;
    }
}
