/*
 * Once the service lookup succeeds, asks the service for its page view model and lets
 * ExamFetchListener handle the reply; a failed lookup calls ExamFragment.postUiUpdates.
 */
package app.deck

import uk.co.quarator.solmevan.fragment.ExamFragment
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.ServiceLocatorRegistry

class ExamFetchCallback(private val fragment: ExamFragment) :
    ServiceLocatorRegistry.Callback {
    override fun serviceAvailable(service: Service) {
        service.fetchPageViewModel(ExamFetchListener(fragment))
    }

    override fun serviceFailure() {
        ExamFragment.postUiUpdates(fragment)
    }


}
