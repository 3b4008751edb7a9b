/*
 * Two sizing modes for layout code: Wrap and Expand.
 */
package app.ui4;

public enum SizeMode {
    Wrap,
    Expand;
}
