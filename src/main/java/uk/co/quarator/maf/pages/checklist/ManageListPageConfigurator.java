/*
 * Getters and setters through which a host injects a manage-list page's collaborators: an error
 * handler, a list handler, a disabled-click listener and the reorder flag.
 */
package uk.co.quarator.maf.pages.checklist;

import uk.co.quarator.maf.CheckListDisableItemClickListener;
import uk.co.quarator.maf.ManageListHandler;

public interface ManageListPageConfigurator {
    ManageListErrorHandler getManageListErrorHandler();

    void setManageListErrorHandler(ManageListErrorHandler managelistErrorHandler);

    ManageListHandler getManageListController();

    void setManageListController(final ManageListHandler manageListPageFilter);

    void setCheckListDisableItemClickListener(final CheckListDisableItemClickListener checkListDisableItemClickListener);

    /**
     * Decides whether the "my interests" list supports drag reordering.
     */
    void setReorderable(final boolean reorderable);

    CheckListDisableItemClickListener getCheckListDisableItemClickListener();
}
