/*
 * Retries a topic load when an event arrives: it shows the fragment's spinner and asks the
 * environment again for its service, handing the result to ServiceLocatorCallback.
 */
package app.deck

import android.view.View
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.eventbus.MAFEventBus

class RetryLambda(val fragment: TopicListFragment): ((MAFEventBus.Event) -> Unit) {
    override fun invoke(event: MAFEventBus.Event) {
        fragment.binding!!.spinner.visibility = View.VISIBLE
        MAFApplicationEnvironment.getInstance().locateService(fragment.serviceId, ServiceLocatorCallback(fragment))
    }

}
