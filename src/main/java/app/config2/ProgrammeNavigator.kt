/*
 * Handles a tap on a programme of study: it announces a click stat, builds stats labels from the
 * programme's fields, then opens one page as a modal. With an exam it opens the topic list for
 * that exam. Without one it opens the exam specs page when the programme has specs, and otherwise
 * the programme's own topic list. Only the two topic list records carry the stats labels.
 */
package app.config2

import app.builders.StatsLabelsBuilder
import app.exam.TopicType
import app.model2.ProgrammeOfStudy
import app.navigation.TopicRefreshUrlRecipe
import app.stats2.PosStatsModel
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.stats.UserActionStatEvent

object ProgrammeNavigator {

    fun openTopicList(programmeOfStudy: ProgrammeOfStudy) {

        val map = HashMap<String, String>()
        map["pos_clicked"] = programmeOfStudy.label
        // Announced on every call, before any navigation, whichever branch follows.
        UserActionStatEvent.event("click", "pos_cta", map).announce()

        val keyStageLabel = programmeOfStudy.keyStage.label
        val posID = programmeOfStudy.id
        val subjectName = programmeOfStudy.label
        val exam = programmeOfStudy.exam

        // Empty values are left out of the stats labels
        val statsBuilder = StatsLabelsBuilder(15)
        statsBuilder.zid = if (posID.isEmpty()) null else posID
        statsBuilder.level = if (keyStageLabel.isEmpty()) null else keyStageLabel
        val fieldOfStudyName = programmeOfStudy.fieldOfStudy.label
        // The field of study name wins over the programme label as the subject, and the label is
        // used only when that name is empty. For example, field "" and label "Maths" gives subject
        // "Maths", and both empty gives null.
        if (fieldOfStudyName.isEmpty()) {
            statsBuilder.subject = if (subjectName.isEmpty()) null else subjectName
        } else {
            statsBuilder.subject = fieldOfStudyName
        }
        if (exam != null) {
            val examBoardName = exam.label
            statsBuilder.examBoard = if (examBoardName.isEmpty()) null else examBoardName
        }
        // Topic and subtopic are never set in this method, so they hold whatever the builder holds
        // after construction.
        val statsLabel = PosStatsModel(
            statsBuilder.zid,
            statsBuilder.level,
            statsBuilder.subject,
            statsBuilder.topic,
            statsBuilder.subtopic,
            statsBuilder.examBoard,
        )

        if (exam != null) {
            val examID = exam.id
            // The exam id fills both the first and the fifth argument, with the programme label,
            // programme id and exam label between and after them.
            val topicFragmentUri = TopicRefreshUrlRecipe.topicUrl(
                examID,
                TopicType.TOPICFOREXAM,
                programmeOfStudy.label,
                programmeOfStudy.id,
                examID,
                exam.label,
                null,
                null
            )
            ShowModalPageEvent.event(
                NavigationRecord(
                    "topiclist", topicFragmentUri, "TopicFragment", statsLabel.toMap()
                )
            ).announce()
        } else if (programmeOfStudy.hasExamSpecs) {
            // Reached only when exam is null. This record carries no stats labels, unlike the two
            // topic list records.
            ShowModalPageEvent.event(
                NavigationRecord(
                    "onboarding.examspecs",
                    TopicRefreshUrlRecipe.examSpecsUrl(posID, subjectName, null, null),
                    "ExamPage"
                )
            ).announce()
        } else if (!programmeOfStudy.hasExamSpecs) {
            // pos has no examspecs
            val topicPosID = programmeOfStudy.id
            // The final condition is always true when reached, so every call opens a page. Here
            // the programme id fills both id positions and every exam argument stays null.
            val topicFragmentUri = TopicRefreshUrlRecipe.topicUrl(
                topicPosID,
                TopicType.TOPICFORPOS,
                programmeOfStudy.label,
                topicPosID,
                null,
                null,
                null,
                null
            )
            ShowModalPageEvent.event(
                NavigationRecord(
                    "topiclist", topicFragmentUri, "TopicFragment", statsLabel.toMap()
                )
            ).announce()
        }
    }

}
