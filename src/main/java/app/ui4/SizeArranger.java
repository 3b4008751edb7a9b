/*
 * Arranger contract that takes measured child sizes and writes each child's position into
 * outPosition.
 */
package app.ui4;

import androidx.compose.ui.unit.Density;

public interface SizeArranger {
    void arrange(Density density, int totalSize, int[] sizes, int[] outPosition);
}
