/*
 * Passes the adapter's outcome on to a fetch listener. On success the page model is cast to
 * TopicListViewModel and given the exam model before the listener sees it.
 */
package app.exam

import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.view.PageViewModel
import uk.co.quarator.maf.view.PageViewModelAdapter

class AdaptCallback(val listener: Service.ServiceFetchListener, val model: ExamViewModel?) : PageViewModelAdapter.Callback {
    override fun success(pageModel: PageViewModel) {
        (pageModel as TopicListViewModel).also { it.examViewModel = model; listener.success(it) }
    }

    /**
     * Adaptation failure is reported to the listener as invalidResponse.
     */
    override fun failure() {
        listener.invalidResponse()
    }
}
