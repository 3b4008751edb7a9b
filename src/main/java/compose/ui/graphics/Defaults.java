/*
 * Holds ZERO_SIZE, which is copied once from BaseColors.defaultValue when the class initializes.
 */
package compose.ui.graphics;

import heartbeat.SnapshotHelper;

public abstract class Defaults {
    public static final long ZERO_SIZE;

    static {
        SnapshotHelper helper = BaseColors.snapshotHelper;
        ZERO_SIZE = BaseColors.defaultValue;
    }
}
