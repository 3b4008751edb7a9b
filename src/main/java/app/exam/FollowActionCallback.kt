/*
 * Reports the outcome of a follow request to the push listener, and on success also starts
 * refreshProgrammeOfStudy.
 */
package app.exam

import app.callback.Callback
import kotlinx.coroutines.launch
import uk.co.quarator.maf.services.Service

internal class FollowActionCallback(private val service: ExamPushService,
                                    private val listener: Service.ServicePushListener): Callback {
    override fun onError() {
        listener.failure()
    }

    override fun onSuccess() {
        // The refresh is launched in the service's scope but not awaited, so the listener hears
        // success before it finishes.
        service.coroutineScope.launch {
            service.mySubjectsDataSynchroniser.refreshProgrammeOfStudy()
        }
        listener.success()
    }
}
