/*
 * Shared defaults: the BeatTask singleton and a packed constraints value from
 * CacheMode.constraints(0, 0, 15), which Placeable uses initially.
 */
package layout;

import compose.CacheMode;

public abstract class ConstraintsDefaults {
    public static final BeatTask defaultSize = BeatTask.instance;
    public static final long zeroConstraints = CacheMode.constraints(0, 0, 15);
}
