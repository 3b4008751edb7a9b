/*
 * Enum with two stroke styles, Plain and Dash, with no fields or behaviour.
 */
package format;

public enum StrokeKind {
    Plain,
    Dash;
}
