/*
 * Enum with two constants, Dash and Progressive, with no fields or behaviour.
 */
package format;

public enum StrokeType {
    Dash,
    Progressive;
}
