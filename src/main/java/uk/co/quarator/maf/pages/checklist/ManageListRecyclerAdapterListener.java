/*
 * Callbacks from the manage-list adapter when an item becomes selected or unselected, or when a
 * disabled item is clicked.
 */
package uk.co.quarator.maf.pages.checklist;

import uk.co.quarator.maf.pages.checklist.container.CollectionItemContainerViewModel;

public interface ManageListRecyclerAdapterListener {
    void onItemSelected(final CollectionItemContainerViewModel collectionItemContainerViewModel);

    void onItemUnselected(final CollectionItemContainerViewModel collectionItemContainerViewModel);

    void clickDisabled();
}
