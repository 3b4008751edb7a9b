/*
 * Intrinsic-measurable child that can also be measured under packed long constraints, producing a
 * Placeable.
 */
package layout;

public interface LayoutMeasurable extends IntrinsicMeasurable {
    Placeable measure(long constraints);
}
