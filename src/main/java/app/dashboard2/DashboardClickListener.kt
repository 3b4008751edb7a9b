package app.dashboard2

import android.view.View
import uk.co.quarator.maf.events.MenuPresentEvent

/**
 * Taps on the dashboard's toolbar; kind 0 is its Menu button, which opens the side menu.
 */
class DashboardClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        MenuPresentEvent.event().announce()
    }
}
