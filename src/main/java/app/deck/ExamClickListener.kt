package app.deck

import android.view.View
import app.navigation.TopicRefreshUrlRecipe
import uk.co.quarator.solmevan.fragment.ExamFragment
import uk.co.quarator.maf.MAFApplicationEnvironment

/**
 * Action 0 just goes back. Any other value shows progress, then looks up the exam service for the
 * programme, and ExamServiceCallback handles the result.
 */
class ExamClickListener(private val fragment: ExamFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = fragment.activity
                activity?.onBackPressed()
            }
            else -> {
                // Posted to the fragment's view. If the view is null no progress shows, but the
                // lookup still runs.
                fragment.view?.post(ExamUiUpdater(fragment, 2))
                val instance = MAFApplicationEnvironment.getInstance()
                instance.locateService(
                    TopicRefreshUrlRecipe.examSpecsUrl(
                        fragment.examsViewModel!!.forPosZid,
                        fragment.examsViewModel!!.forPosLabel, null, null
                    ), ExamServiceCallback(fragment)
                )
            }
        }

    }
}
