package app.exam

import app.callback.Callback
import uk.co.quarator.maf.services.Service

/**
 * Result of unfollowing the previous exam: on success the new exam is followed, on error the push
 * fails.
 */
internal class EditModeState(private val service: ExamPushService,
                             private val newExamZid: String,
                             private val listener: Service.ServicePushListener) : Callback {
    override fun onSuccess() {
        service.followExam(newExamZid, listener)
    }

    override fun onError() {
        listener.failure()
    }
}
