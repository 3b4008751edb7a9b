/*
 * Connects the raw data fetch to page adaptation. Fetched bytes go to the service's adapter with
 * an AdaptCallback that carries the same listener and exam model, and a failed fetch is reported
 * as noResponse.
 */
package app.exam

import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.datafetching.DataFetcher

class FetchCallback(val service: TopicService, val listener: Service.ServiceFetchListener, val model: ExamViewModel?) : DataFetcher.DataFetcherListener {
    override fun failed() {
        listener.noResponse()
    }

    override fun success(result: ByteArray) {
        service.pageViewModelAdapter.adapt(result, AdaptCallback(listener, model))
    }
}
