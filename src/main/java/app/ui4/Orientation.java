/*
 * Two-valued axis choice for layout code: Horizontal or Vertical.
 */
package app.ui4;

public enum Orientation {
    Horizontal,
    Vertical;
}
