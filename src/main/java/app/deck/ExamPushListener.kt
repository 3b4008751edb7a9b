/*
 * After a successful push of the chosen exam, hides the spinner, dismisses the modal page stack
 * and opens that exam's topic list as a new modal page; a failed push calls
 * ExamFragment.postUiUpdates.
 */
package app.deck

import app.exam.TopicType
import app.navigation.TopicRefreshUrlRecipe
import java.util.HashMap
import uk.co.quarator.solmevan.fragment.ExamFragment
import uk.co.quarator.maf.events.DismissModalPageStackEvent
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.tlf.statsUrn

/**
 * Handles the result of pushing the selected exam
 */
class ExamPushListener(private val fragment: ExamFragment) : Service.ServicePushListener {
    override fun failure() {
        ExamFragment.postUiUpdates(fragment)
    }

    override fun success() {
        fragment.view?.post(ExamUiUpdater(fragment, 0))
        DismissModalPageStackEvent.event().announce()
        //build topic fragment
        val map: HashMap<String, String> = HashMap()
        // selectedExam must still be set when the push completes, or !! throws; the stats URN
        // built from its zid travels in the navigation record's map.
        map["bbc_content_id"] = statsUrn(fragment.selectedExam!!.zid)
        // The selected exam's zid is passed twice, with the view model's forPosLabel and forPosZid
        // between the two.
        val pageSpec = TopicRefreshUrlRecipe.topicUrl(
            fragment.selectedExam!!.zid, TopicType.TOPICFOREXAM,
            fragment.examsViewModel!!.forPosLabel,
            fragment.examsViewModel!!.forPosZid,
            fragment.selectedExam!!.zid, fragment.selectedExam!!.label, null, null
        )
        // This show is announced after the dismiss above, so the topic list opens once the current
        // stack has been dismissed.
        ShowModalPageEvent.event(NavigationRecord("topiclist", pageSpec, "TopicFragment", map)).announce()
    }


}
