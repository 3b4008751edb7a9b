/*
 * Immutable pair of a ratio and an enabled flag. EMPTY is the shared disabled instance with ratio
 * zero.
 */
package app.player.plugins;

public final class ScaleSpec {
    public static final ScaleSpec EMPTY;
    public final boolean enabled;
    public final float ratio;

    static {
        EMPTY = new ScaleSpec(0.0f, false);
    }

    public ScaleSpec(final float ratio, final boolean enabled) {
        this.enabled = enabled;
        this.ratio = ratio;
    }
}
