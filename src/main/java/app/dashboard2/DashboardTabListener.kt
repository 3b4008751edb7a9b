/*
 * Selecting a tab records a click stat labelled with the tab's tag and restyles both titles.
 * Reselecting only restyles, and leaving the second tab posts a named bus event.
 */
package app.dashboard2

import com.google.android.material.tabs.TabLayout

import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.stats.UserActionStatEvent

class DashboardTabListener(private val fragment: DashboardFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
        fragment.updateTabColors(tab)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        UserActionStatEvent.event("click", "${tab.tag}" , HashMap()).announce()
        fragment.updateTabColors(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Position 1 is the saved tab, so this fires only when the user moves away from it.
        if (tab.position == 1) MAFEventBus.Event("savedTabUnselectedEvent").announce()
    }
}
