/*
 * Selects whether an intrinsic query asks for the Min or the Max size.
 */
package layout;

public enum IntrinsicSizeMode {
    Min,
    Max,
}
