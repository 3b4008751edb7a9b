/*
 * Marker interface that adds nothing beyond the members of Density.
 */
package motion;

import androidx.compose.ui.unit.Density;

public interface MotionTarget extends Density {
}
