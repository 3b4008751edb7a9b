/*
 * Outcome of measuring a layout: its size, its alignment lines and a step that places its
 * children.
 */
package layout;

import java.util.Map;

public interface MeasureResult {
    Map getAlignmentLines();
    void placeChildren();
    int getHeight();
    int getWidth();
}
