/*
 * Touch handler for an action menu item view that finds the overflow popup belonging to it.
 * getPopup walks from the view's invoker to its presenter's overflow PopupMenuHelper and asks it
 * for its popup. shouldShowPopup returns true only when the view has item data that accepts the
 * view's c value and that popup is already showing.
 */
package menu;

import androidx.appcompat.view.menu.ActionMenuItemView;

import app.task.ActionMenuChildView;
import app.task.TouchHandler;

public final class ActionMenuItemPresenter extends TouchHandler {
    public final ActionMenuItemView itemView;

    public ActionMenuItemPresenter(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.itemView = actionMenuItemView;
    }

    @Override // app.task.TouchHandler
    public final ShowableMenu getPopup() {
        // The invoker is cast to ActionMenuChildView, so any non-null invoker must be of that
        // type.
        ItemInvoker itemInvoker = this.itemView.w;
        MenuPopup createPopup = null;
        if (itemInvoker != null) {
            PopupMenuHelper popupMenuHelper = ((ActionMenuChildView) itemInvoker).presenter.overflowPopup;
            if (popupMenuHelper != null) {
                // createPopup builds and caches the popup on first use, so this lookup can
                // construct it. The result is null when there is no invoker or no overflow helper.
                createPopup = popupMenuHelper.createPopup();
            }
        }
        return createPopup;
    }

    @Override // app.task.TouchHandler
    public final boolean shouldShowPopup() {
        ActionMenuItemView actionMenuItemView = this.itemView;
        MenuItemData itemData = actionMenuItemView.m;
        // Missing item data, or data that rejects c, ends the check before any popup is looked up
        // or created.
        if (itemData == null || !itemData.accepts(actionMenuItemView.c)) {
            return false;
        }
        ShowableMenu popup = getPopup();
        return popup != null && popup.isShowing();
    }
}
