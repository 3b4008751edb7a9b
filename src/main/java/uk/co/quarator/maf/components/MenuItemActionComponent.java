/*
 * Contract for a titled menu action row with one replaceable click callback.
 */
package uk.co.quarator.maf.components;

public interface MenuItemActionComponent extends ComponentView {
    void addOnClickListener(MenuItemActionComponentView.MenuItemActionComponentViewClickListener onClickListener);

    void removeOnClickListener();

    void setTitle(String title);
}
