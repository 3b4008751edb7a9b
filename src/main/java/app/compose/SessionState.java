/*
 * Mutable holder with public fields for an animation resolver, density, layout, source object,
 * text attributes and a long timestamp.
 */
package app.compose;

import app.functions.Resolver;
import app.text.TextAttributes;
import app.unit.DisplayDensity;
import app.unit.LayoutState;

public final class SessionState {
    public Resolver animation;
    public DisplayDensity interactions;
    public LayoutState layout;
    public Object source;
    public TextAttributes target;
    public long timestampNanos;
}
