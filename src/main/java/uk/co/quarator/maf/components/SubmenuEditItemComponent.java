/*
 * Contract for a submenu row that shows a label and forwards taps to one listener that can be
 * removed.
 */
package uk.co.quarator.maf.components;

public interface SubmenuEditItemComponent extends ComponentView {
    void addOnClickListener(SubmenuEditItemComponentView.SubmenuEditItemComponentViewListener listener);
    void removeOnClickListener();
    void setItemLabel(String itemLabel);
}
