/*
 * Builds an Android BlendModeColorFilter from a packed color int and a BlendMode, passing both
 * through unchanged.
 */
package compose.ui.graphics;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class BlendModeFilters {
    public static BlendModeColorFilter createFilter(int color, BlendMode mode) {
        return new BlendModeColorFilter(color, mode);
    }
}
