/*
 * Holds shared easings: STANDARD, a Bezier curve with x controls 0.4 and 0.2, and Compose's linear
 * easing.
 */
package animation;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;

public abstract class Easings {
    public static final CubicBezierEasing STANDARD = new CubicBezierEasing(0.4f, 0.2f);
    public static final Easing LINEAR;

    static {
        new CubicBezierEasing(0.0f, 0.2f);
        new CubicBezierEasing(0.4f, 1.0f);
        LINEAR = EasingKt.getLinearEasing();
    }
}
