/*
 * Eases a fraction along a cubic Bezier curve from (0,0) to (1,1) whose control points have
 * x-coordinates x1 and y1 and y-coordinates fixed at 0 and 1. transform searches for the curve
 * parameter whose x matches the input, then returns the y at that parameter.
 */
package animation;

import androidx.compose.animation.core.Easing;

public final class CubicBezierEasing implements Easing {
    public final float x1;
    public final float y1;

    public CubicBezierEasing(float x1, float y1) {
        this.x1 = x1;
        this.y1 = y1;
        if (Float.isNaN(x1) || Float.isNaN(0.0f) || Float.isNaN(y1) || Float.isNaN(1.0f)) {
            String stringBuilder = "Parameters to CubicBezierEasing cannot be NaN. Actual parameters are: " + x1 + ", 0.0, " + y1 + ", 1.0.";
            throw new IllegalArgumentException(stringBuilder.toString());
        }
    }

    /**
     * Evaluates one curve coordinate at t, with endpoints 0 and 1; at t=0.5 with 0.4 and 0.2 it
     * gives 0.15+0.075+0.125=0.35.
     */
    public static float cubicBezier(float point1, float point2, float t) {
        return (point2 * ((float) 3) * (1 - t) * t * t) + ((((point1 * ((float) 3)) * (1 - t)) * (1 - t)) * t) + (t * t * t);
    }

    @Override
    public final float transform(float fraction) {

        // Values at or outside 0 and 1, and NaN, are returned unchanged.
        if (!(fraction > 0.0f && fraction < 1.0f)) return fraction;

        // Bisection search for the curve parameter matching the input fraction
        float start = 0.0f;
        float end = 1.0f;
        while (true) {
            float mid = (start + end) / 2.0f;
            float estimate = cubicBezier(x1, y1, mid);
            // The search stops once the x estimate is within 0.001; with controls 0.4 and 0.2 and
            // fraction 0.5, the first mid gives 0.35, so start moves up.
            if (Math.abs(fraction - estimate) < 0.001f) {
                return cubicBezier(0.0f, 1.0f, mid);
            }
            if (estimate < fraction) {
                start = mid;
            } else {
                end = mid;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof CubicBezierEasing) && x1 == ((CubicBezierEasing)obj).x1 && y1 == ((CubicBezierEasing)obj).y1;
    }

    @Override
    public final int hashCode() {
        int hash = (Float.hashCode(0.0f) + Float.hashCode(x1) * 31) * 31;
        int combined = (Float.hashCode(y1) + hash) * 31;
        return Float.hashCode(1.0f) + combined;
    }
}
