/*
 * Builds a lookup array as long as the array from r0_2.e(2), setting index 0 to 1 and index 1 to
 * 2, with any further slots left at 0.
 */
package app.authui;

import app.compose.r0_2;

public abstract class EnumMapping {
    public static final int[] ORDINAL_MAP;

    static {
        int[] iArr = new int[r0_2.e(2).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        ORDINAL_MAP = iArr;
    }
}
