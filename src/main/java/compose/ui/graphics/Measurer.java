/*
 * Single-method contract that measures for a packed size, an animation state and a density.
 */
package compose.ui.graphics;

import units.AnimationState;
import units.Density;

public interface Measurer {
    MeasureResult measure(long size, AnimationState state, Density density);
}
