package app.loading

import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.ServiceLocatorRegistry
import uk.co.quarator.maf.view.PageViewModel

/**
 * Fetches the loading service's result once the service is found. The next step (going on, or the
 * error dialog) runs only after the page has been up for its minimum time.
 */
class ProgrammeAdapter(val fragment: LoadingFragment) : ServiceLocatorRegistry.Callback, Service.ServiceFetchListener {
    override fun serviceAvailable(service: Service) {
        service.fetchPageViewModel(this)
    }

    override fun serviceFailure() {
        LoadingFragment.postAfterMinDisplay(fragment, fragment.showErrorRunnable)
    }

    override fun success(pageViewModel: PageViewModel) {
        val result = pageViewModel as LoadingPageViewModel
        fragment.minDisplayMillis = result.minimumDisplayMillis
        fragment.nextPage = result.nextPage
        fragment.notificationConfiguration = result.notificationConfiguration
        LoadingFragment.postAfterMinDisplay(fragment, fragment.showLoadingRunnable)
    }

    override fun noResponse() {
        LoadingFragment.postAfterMinDisplay(fragment, fragment.showErrorRunnable)
    }

    override fun invalidResponse() {
        LoadingFragment.postAfterMinDisplay(fragment, fragment.showErrorRunnable)
    }
}
