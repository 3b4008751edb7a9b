package actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import app.dashboard.saved.SavedDashboardFragment
import uk.co.quarator.solmevan.R

/**
 * The Saved tab's edit mode bar: its Remove action unsaves the selected items (the placeholder key
 * that keeps the selection open is not an item). Closing the bar ends edit mode.
 */
class ActionModeCallback(val owner: SavedDashboardFragment) : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.action_remove, SavedDashboardFragment.MENU_DELETE_ITEM_ID, R.string.dashboard_saved_remove)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId != R.id.action_remove) return false
        val selected = owner.selectionTracker.selection.toSet()
        val items = owner.viewAdapter.currentList.filter { it.id in selected }
        if (items.isEmpty()) return true
        // Undone by the fragment when the removal fails; the refresh after a removal replaces the
        // list.
        item.isEnabled = false
        owner.binding!!.cancelButton.isEnabled = false
        owner.binding!!.recyclerView.suppressLayout(true)
        owner.binding!!.swipeRefreshLayout.isRefreshing = true
        owner.getViewModel().removeItems(items)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        if (owner.actionMode === mode) {
            owner.actionMode = null
            owner.getViewModel().clearEditMode()
        }
    }
}
