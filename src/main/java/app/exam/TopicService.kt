/*
 * Supplies topic pages, optionally enriched with an exam model from another named service.
 * fetchPageViewModel locates that service when serviceName is set and otherwise goes straight to
 * handleData. Both paths end in handleData, which runs the content fetch and passes the bytes to
 * the adapter through FetchCallback, which in turn hands the result to AdaptCallback.
 */
package app.exam

import api.content.ContentFetchRequest
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.datafetching.DataFetcher
import uk.co.quarator.maf.view.PageViewModel
import uk.co.quarator.maf.view.PageViewModelAdapter

class TopicService(contentDataFetcher: ContentFetchRequest, pageViewModelAdapter: TopicListAdapter, val serviceName: String?) : Service {
    /**
     * Pushing is not supported; the call has no effect.
     */
    override fun pushPageViewModel(pushViewModel: PageViewModel, servicePushListener: Service.ServicePushListener) {}

    override fun fetchPageViewModel(serviceListener: Service.ServiceFetchListener) {
        if (this.serviceName != null)
            MAFApplicationEnvironment.getInstance().locateService(this.serviceName,
                    ServiceLocatedCallback(this, serviceListener))
        else handleData(serviceListener, null)
    }

    /**
     * Each call starts a new fetch with its own FetchCallback, carrying the listener and whatever
     * exam model was resolved, possibly null.
     */
    fun handleData(listener: Service.ServiceFetchListener, model: ExamViewModel?) {
        dataFetcher.fetch(FetchCallback(this, listener, model))
    }

    val dataFetcher: DataFetcher = contentDataFetcher

    val pageViewModelAdapter: PageViewModelAdapter = pageViewModelAdapter
}
