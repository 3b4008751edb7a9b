/*
 * Service whose push does nothing and whose fetch always succeeds at once with a SkippedResult, so
 * callers never wait on it.
 */
package app.callback

import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.view.PageViewModel
import viewmodel.SkippedResult

class UasService(private val uasActionSender: UasActionSender) : Service {
    override fun pushPageViewModel(pageViewModel: PageViewModel, servicePushListener: Service.ServicePushListener) {}
    override fun fetchPageViewModel(serviceFetchListener: Service.ServiceFetchListener) {
        serviceFetchListener.success(SkippedResult())
    }
}
