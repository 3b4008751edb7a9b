/*
 * Value holder for four ripple alpha levels (dragged, focused, hovered, pressed) with
 * field-by-field equals, hashCode and toString. RippleTokens builds the shared instances.
 */
package app.ripple;

public final class RippleAlpha {
    public final float draggedAlpha;
    public final float focusedAlpha;
    public final float hoveredAlpha;
    public final float pressedAlpha;

    public RippleAlpha(float draggedAlpha, float focusedAlpha, float hoveredAlpha, float pressedAlpha) {
        super();
        this.draggedAlpha = draggedAlpha;
        this.focusedAlpha = focusedAlpha;
        this.hoveredAlpha = hoveredAlpha;
        this.pressedAlpha = pressedAlpha;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        // instanceof is enough here because the class is final. A null argument also fails this
        // check.
        if(!(other instanceof RippleAlpha)) {
            return false;
        }
        // Floats are compared with != and ==, so NaN never equals NaN, and 0.0f equals -0.0f.
        if(this.draggedAlpha != ((RippleAlpha)other).draggedAlpha) {
            return false;
        }
        if(this.focusedAlpha != ((RippleAlpha)other).focusedAlpha) {
            return false;
        }
        if(this.hoveredAlpha != ((RippleAlpha)other).hoveredAlpha) {
            return false;
        }
        return this.pressedAlpha == ((RippleAlpha)other).pressedAlpha;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declared order with multiplier 31: ((dragged*31 + focused)*31 +
        // hovered)*31 + pressed.
        return Float.hashCode(this.pressedAlpha) + (Float.hashCode(this.hoveredAlpha) + (Float.hashCode(this.focusedAlpha) + Float.hashCode(this.draggedAlpha) * 0x1F) * 0x1F) * 0x1F;
    }

    @Override
    public final String toString() {
        // For HIGH_ALPHA this prints RippleAlpha(draggedAlpha=0.16, focusedAlpha=0.24,
        // hoveredAlpha=0.08, pressedAlpha=0.24).
        StringBuilder builder = new StringBuilder("RippleAlpha(draggedAlpha=");
        builder.append(this.draggedAlpha);
        builder.append(", focusedAlpha=");
        builder.append(this.focusedAlpha);
        builder.append(", hoveredAlpha=");
        builder.append(this.hoveredAlpha);
        builder.append(", pressedAlpha=");
        return builder.append(this.pressedAlpha).append(')').toString();
    }
}
