/*
 * Handles the edit and cancel clicks: kind 0 turns edit mode on, but only when the value is false,
 * so a null value stays unset; any other kind clears edit mode.
 */
package app.dashboard.saved

import android.view.View

class ClickHandler(val owner: SavedDashboardFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val liveData = owner.getViewModel().editModeEnabled
                if (liveData.value == false) {
                    liveData.value = true
                }
            }

            else -> {
                owner.getViewModel().clearEditMode()
            }
        }
    }
}
