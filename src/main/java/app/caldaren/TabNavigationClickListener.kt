/*
 * Moves the page tabs by one step when a pagination button is clicked: type 0 goes back and any
 * other type goes forward. At either end, getTabAt returns null for the out-of-range index, so
 * nothing happens.
 */
package app.caldaren

import android.view.View

class TabNavigationClickListener(
        val fragment: CaldaRenFragment,
        val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Previous
                val index = fragment.binding!!.titleView.selectedTabPosition - 1
                fragment.binding!!.titleView.getTabAt(index)?.select()
            }
            else -> {
                // Next
                val index = fragment.binding!!.titleView.selectedTabPosition + 1
                fragment.binding!!.titleView.getTabAt(index)?.select()
            }
        }
    }
}
