/*
 * Density implementation that carries many public mutable drawing fields, while font scale and
 * density are both read from the wrapped density2.
 */
package compose.ui.graphics;

import units.Density;

public final class DelegatingDensity implements Density {
    public float density;
    public float heightPx;
    public float elevation;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public float offsetX;
    public float offsetY;

    public float alpha;
    public float widthPx;
    public int state;
    public long originBits;
    public long primaryColorBits;
    public long secondaryColorBits;

    public boolean pressed;
    public Measurer interactionSource;
    public Density density2;

    @Override
    public float getFontScale() {
        return this.density2.getFontScale();
    }

    @Override
    public float getDensity() {
        // Returns density2's value, not the density field; density2 must be set before either
        // getter runs, or a NullPointerException follows.
        return this.density2.getDensity();
    }
}
