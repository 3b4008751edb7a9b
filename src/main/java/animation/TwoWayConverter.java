/*
 * Extends AnimationSpec with a conversion to a vectorized spec.
 */
package animation;

public interface TwoWayConverter extends AnimationSpec {
    VectorizedAnimationSpec convert(PlaybackState param);
}
