/*
 * Density scope that also exposes layout direction, which LayoutResult reads during placement.
 */
package layout;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public interface MeasureScope extends Density {
    public LayoutDirection getLayoutDirection();
}
