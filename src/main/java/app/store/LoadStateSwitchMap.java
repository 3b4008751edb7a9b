/*
 * Maps each LoadState ordinal to a case number: NOT_STARTED gives 1, ERROR gives 2, and every
 * other state gives 0.
 */
package app.store;

public abstract class LoadStateSwitchMap {
    public static final int[] $SwitchMap$app$store$LoadState;

    // maps LoadState ordinals to switch case numbers
    static {
        int[] map = new int[LoadState.values().length];
        // Each slot is guarded separately, so a missing constant leaves only its own slot at zero.
        try {
            map[LoadState.NOT_STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LoadState.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$store$LoadState = map;
    }
}
