/*
 * Reports a UI action as a user-action stat event, copying the custom parameters into a new
 * HashMap before the event is built and announced.
 */
package app.di

import uistats.UIAction
import uk.co.quarator.maf.stats.UserActionStatEvent
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider

class StatsTracker: UserInteractionStatisticsProvider {

    override fun trackAction(UIAction: UIAction, customParams: Map<String, String>) {
        val params = HashMap<String, String>(customParams)
        UserActionStatEvent.event(UIAction.getAction(), UIAction.getContext(), params).announce()
    }
}
