/*
 * Handles pushed page view models that change the chosen exam by sending follow and unfollow
 * actions through the UAS follows manager. An UpdateExamViewModel with a non-blank previous exam
 * id first unfollows that exam. That request's callback is an EditModeState, which holds the new
 * id and the listener. Otherwise the new exam is followed at once, and FollowActionCallback
 * reports the result. Fetching is left to the DataFetchingService base, using the given request
 * and adapter.
 */
package app.exam

import app.callback.CallbackAdapter
import app.callback.UasActionSender
import app.config2.ProgrammeOfStudySync
import api.content.QuizAnswersRequest
import kotlinx.coroutines.CoroutineScope
import requests.RequestKeyBuilder
import uk.co.quarator.maf.services.DataFetchingService
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.view.PageViewModel

class ExamPushService(examDataFetcher: QuizAnswersRequest, adapter: ExamViewModelAdapter, val uasActionSender: UasActionSender, val mySubjectsDataSynchroniser: ProgrammeOfStudySync, val coroutineScope: CoroutineScope) : DataFetchingService(examDataFetcher, adapter) {
    override fun pushPageViewModel(viewModel: PageViewModel, listener: Service.ServicePushListener) {
        // Any view model other than UpdateExamViewModel is reported to the listener as a failure.
        when (viewModel) {
            is UpdateExamViewModel -> {
                val oldExamZid = viewModel.previousExam?.zid
                val newExamZid = viewModel.exam.zid
                // A null or blank previous id, such as an empty string, skips the unfollow step
                // and goes straight to following the new exam.
                if (oldExamZid?.isNotBlank() == true) {
                    val editModeState = EditModeState(this, newExamZid, listener)
                    oldExamZid?.let {
                        uasActionSender.createFollowsManager()
                                .execute(makeUnfollowData(it), CallbackAdapter(editModeState))
                    } ?: editModeState.onSuccess()
                } else {
                    followExam(newExamZid, listener)
                }
            }
            else -> {
                listener.failure()
            }
        }
    }

    internal fun followExam(zid: String, listener: Service.ServicePushListener) {
        val followActionCallback = FollowActionCallback(this, listener)
        uasActionSender.createFollowsManager()
                .execute(makeFollowData(zid), CallbackAdapter(followActionCallback))
    }

    // Follow/unfollow requests for an exam specification
    private fun makeFollowData(examId: String) = RequestKeyBuilder().apply {
        label = "followed"
        type = "biteexamspecification"
        id = examId
    }.build()

    private fun makeUnfollowData(examId: String) = RequestKeyBuilder().apply {
        label = "unfollowed"
        type = "biteexamspecification"
        id = examId
    }.build()
}
