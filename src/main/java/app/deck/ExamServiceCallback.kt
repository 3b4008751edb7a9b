/*
 * Once the exam service is found, pushes an UpdateExamViewModel holding the newly selected exam
 * and the model's current exam, with ExamPushListener handling the result; a failed lookup calls
 * ExamFragment.postUiUpdates.
 */
package app.deck

import app.exam.UpdateExamViewModel
import uk.co.quarator.solmevan.fragment.ExamFragment
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.services.ServiceLocatorRegistry

//-----------------------------------------------------------
// Used to post fragment's data to exam service
//-----------------------------------------------------------
class ExamServiceCallback(private val fragment: ExamFragment) : ServiceLocatorRegistry.Callback {
    override fun serviceAvailable(service: Service) {
        // Both selectedExam and examsViewModel must still be set when the service arrives, or !!
        // throws.
        service.pushPageViewModel(
            UpdateExamViewModel(fragment.selectedExam!!, fragment.examsViewModel!!.currentExam),
            ExamPushListener(fragment)
        )
    }

    override fun serviceFailure() {
        ExamFragment.postUiUpdates(fragment)
    }
}
