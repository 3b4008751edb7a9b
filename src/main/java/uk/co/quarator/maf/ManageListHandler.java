/*
 * Handles the add-interest and my-interest selections, and produces the matching container list
 * from the current one.
 */
package uk.co.quarator.maf;

import uk.co.quarator.maf.view.ContainerPageViewModel;

public interface ManageListHandler {
    void onAddInterestSelected();

    void onMyInterestSelected();

    ContainerPageViewModel getAddInterestItems(ContainerPageViewModel currentList);

    ContainerPageViewModel getMyInterestItems(ContainerPageViewModel currentList);
}
