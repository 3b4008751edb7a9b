/*
 * Contract for a tappable menu row with a title, an accessibility description and an on or off
 * checkbox mark.
 */
package uk.co.quarator.maf.components;

public interface MenuCheckBoxItemComponent extends ComponentView {
    void addOnClickListener(MenuCheckBoxItemComponentView.MenuCheckBoxItemComponentViewListener listener);
    void removeOnClickListener();
    void setItemTitle(String itemTitle);
    void setContentDesc(String contentDesc);
    void enableItem();
    void disableItem();
}
