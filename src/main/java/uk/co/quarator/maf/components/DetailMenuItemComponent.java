/*
 * Contract for a detail menu row: title and description text, an enabled or disabled state, a
 * click callback that can be attached and removed, and a checkbox that can be hidden.
 */
package uk.co.quarator.maf.components;

import uk.co.quarator.maf.components.binders.DetailMenuItemComponentViewBinder;

public interface DetailMenuItemComponent extends ComponentView {
    void setText(String s);

    void setDescription(String s);

    void setOnClickListener(DetailMenuItemComponentViewBinder.DetailMenuItemComponentViewClickListener detailMenuItemComponentViewClickListener);

    void disableItem();

    void enableItem();

    void removeOnClickListener();

    void setContentDescription(String s);

    void hideCheckbox();
}
