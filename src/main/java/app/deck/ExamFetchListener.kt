/*
 * Receives the fetched exam list. Both failure callbacks call ExamFragment.postUiUpdates, while
 * success stores the model on the fragment, posts the update that hides the spinner, loads the
 * exams into the adapter and shows the subject label.
 */
package app.deck

import app.exam.ExamViewModel
import uk.co.quarator.solmevan.fragment.ExamFragment
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.view.PageViewModel

class ExamFetchListener(private val fragment: ExamFragment) : Service.ServiceFetchListener {
    override fun invalidResponse() {
        ExamFragment.postUiUpdates(fragment)
    }

    override fun noResponse() {
        ExamFragment.postUiUpdates(fragment)
    }

    override fun success(response: PageViewModel) {
        // The cast throws if the service returns any other model type; the model is stored even
        // when the fragment is no longer attached.
        fragment.examsViewModel = response as ExamViewModel
        // The views and adapter are touched only while the fragment has an activity.
        if (fragment.activity != null) {
           fragment.view?.post(ExamUiUpdater(fragment, 0))
            fragment.examAdapter.items = fragment.examsViewModel!!.exams
            fragment.examAdapter.notifyDataSetChanged()
            fragment.binding!!.subjectTitle.text = fragment.examsViewModel?.forPosLabel
        }
    }


}
