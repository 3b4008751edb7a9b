/*
 * Continues a topic load after the service lookup: a found service is asked for its page view
 * model through TopicFetchListener, and a failed lookup shows the retry dialog.
 */
package app.deck

import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.ServiceLocatorRegistry

class ServiceLocatorCallback(val fragment: TopicListFragment) : ServiceLocatorRegistry.Callback {
    override fun serviceAvailable(service: Service) {
        service.fetchPageViewModel(TopicFetchListener(fragment))
    }

    override fun serviceFailure() {
        fragment.showRetryDialog()
    }
}
