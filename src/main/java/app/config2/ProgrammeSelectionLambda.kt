package app.config2

import app.model2.MandatorySubject
import app.model2.ProgrammeOfStudy

/**
 * Builds the Subjects tab from the stored subjects: the banner and the daily item when the app
 * config has them, the mandatory subjects, then the user's programmes of study grouped under their
 * key stage. Kind 11 is the dashboard list.
 */
class ProgrammeSelectionLambda(private val viewModel: DashboardViewModel, private val kind: Int) :
    (List<MandatorySubject>, List<ProgrammeOfStudy>) -> List<Any> {

    override fun invoke(mandatorySubjects: List<MandatorySubject>, programmesOfStudy: List<ProgrammeOfStudy>): List<Any> {
        // groupBy keeps labels in first-seen order and programmes in input order, so labels
        // [A, B, A] give A: [p1, p3], then B: [p2].
        val grouped = programmesOfStudy.groupBy { it.keyStage.label }
        return buildList {
            val banner = viewModel.subjectsSource
            if (banner != null) {
                add(MessagingBannerItem(banner.title, banner.message, banner.cta))
            }
            val daily = viewModel.programmesSource
            if (daily != null) {
                add(SolmevanDailyItem(daily.title))
            }
            addAll(mandatorySubjects.map { MandatoryItem(it) })
            for ((label, programmes) in grouped) {
                add(HeaderItem(label))
                for (programme in programmes) {
                    add(ProgrammeOfStudyItem(programme))
                }
            }
            // The loading flag is cleared once all items are added, also when both inputs are
            // empty.
            viewModel.isLoading.value = false
        }
    }
}
