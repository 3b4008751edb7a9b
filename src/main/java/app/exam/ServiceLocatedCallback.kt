/*
 * Handles the lookup of the named exam service. When it is found, its page model is fetched
 * through a ServiceResponseForwarder; when it is not, topic data is still fetched with a null exam
 * model.
 */
package app.exam

import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.ServiceLocatorRegistry

class ServiceLocatedCallback(val service: TopicService, val listener: Service.ServiceFetchListener) : ServiceLocatorRegistry.Callback {
    override fun serviceFailure() {
        service.handleData(listener, null)
    }

    override fun serviceAvailable(servicePassedBack: Service) {
        servicePassedBack.fetchPageViewModel(ServiceResponseForwarder(this.service, this.listener))
    }
}
