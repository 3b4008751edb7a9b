/*
 * Shared stateless factory that turns a long color and an int blend mode into an Android
 * BlendModeColorFilter, running both values through helper calls before BlendModeFilters builds
 * the filter.
 */
package compose.ui.graphics;

import android.graphics.BlendModeColorFilter;

import org.jetbrains.annotations.NotNull;

public final class ColorFilterFactory {
    @NotNull
    public final BlendModeColorFilter createColorFilter(long color, int blendMode) {
        CommonAvReporting.ensureSupported();
        return BlendModeFilters.createFilter(androidx.compose.ui.graphics.a_2.p(color), androidx.compose.ui.graphics.a_2.o(blendMode));
    }
    /**
     * The class holds no state, so this one instance serves all callers.
     */
    public static final ColorFilterFactory INSTANCE = new ColorFilterFactory();

}
