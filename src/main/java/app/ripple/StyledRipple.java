/*
 * Ripple subclass that adds nothing and passes bounded, radius and colour straight to Ripple.
 */
package app.ripple;

import state.ColorState;

public final class StyledRipple extends Ripple {
    public StyledRipple(boolean bounded, float radius, ColorState color) {
        super(bounded, radius, color);
    }
}
