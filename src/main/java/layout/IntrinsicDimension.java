/*
 * Axis selector with two constants, Width and Height, for intrinsic measurement.
 */
package layout;

public enum IntrinsicDimension {
    Width,

    Height,
}
