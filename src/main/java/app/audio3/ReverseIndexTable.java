/*
 * Fills a shared static table, sized by BitFlags.ofSize(3), whose first three slots map 0, 1, 2 to
 * 3, 2, 1.
 */
package app.audio3;

import app.compose.BitFlags;

public abstract class ReverseIndexTable {
    public static final int[] reverseIndexes;

    static {
        reverseIndexes = new int[BitFlags.ofSize(3).length];
        reverseIndexes[0] = 3;
        reverseIndexes[1] = 2;
        reverseIndexes[2] = 1;
    }
}
