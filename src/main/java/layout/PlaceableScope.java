/*
 * Modifier element whose position can be set from a packed long offset.
 */
package layout;

import ui.ModifierElement;

public interface PlaceableScope extends ModifierElement {
    void setPosition(long position);
}
