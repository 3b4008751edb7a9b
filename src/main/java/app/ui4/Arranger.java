/*
 * Contract for placing children within a total size, with results written into caller-supplied
 * arrays.
 */
package app.ui4;

import units.AnimationState;
import units.Density;

public interface Arranger {
    void arrange(int totalSize, Density density, AnimationState sizes, int[] outPosition, int[] outIntArray);

    default float getSpacing() {
        return 0.0F;
    }
}
