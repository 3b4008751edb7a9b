package layout;

import unit.AnimationState;
import unit.Density;

/**
 * Density that also reports the layout direction in use while measuring.
 */
public interface MeasureScope extends Density {
    public AnimationState getLayoutDirection();
}
