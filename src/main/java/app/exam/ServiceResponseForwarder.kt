/*
 * Turns the located service's outcome into a topic fetch. On success the response is passed on as
 * an ExamViewModel, and invalid or missing responses continue with a null model, so every outcome
 * reaches handleData.
 */
package app.exam

import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.view.PageViewModel

class ServiceResponseForwarder(val service: TopicService, val listener: Service.ServiceFetchListener) : Service.ServiceFetchListener {

    override fun success(response: PageViewModel) {
        service.handleData(listener, response as ExamViewModel)
    }

    override fun invalidResponse() {
        service.handleData(listener, null)
    }

    override fun noResponse() {
        service.handleData(listener, null)
    }
}
