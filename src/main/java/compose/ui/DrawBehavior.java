/*
 * Declares one method, drawContent, taking a single argument and returning nothing.
 */
package compose.ui;

public interface DrawBehavior {
    void drawContent(a1.f_2 drawScope);
}
