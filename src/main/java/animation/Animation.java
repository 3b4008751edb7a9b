/*
 * Defines an animation sampled by play time in nanoseconds, giving values, vectors, a target and a
 * converter; by default it counts as finished once play time reaches the duration.
 */
package animation;

import androidx.compose.animation.core.AnimationVector;

public interface Animation {
    boolean isInfinite();

    long getDurationNanos();

    Object getValueAt(long playTimeNanos);

    Object getTargetValue();

    AnimationVector getVectorAt(long playTimeNanos);

    androidx.compose.animation.core.TwoWayConverter getTypeConverter();

    default boolean isFinishedAt(long playTimeNanos) {
        return playTimeNanos >= getDurationNanos();
    }
}
