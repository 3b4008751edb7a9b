package app.ui4

import app.config2.SolmevanDailyItem
import app.config2.DashboardViewModel
import app.config2.HeaderItem
import app.config2.MandatoryItem
import app.config2.MessagingBannerItem
import app.config2.ProgrammeOfStudyItem
import app.model2.MandatorySubject
import app.model2.ProgrammeOfStudy

// One lambda class shared by several call sites; kind selects the body. The build keeps kind 11, the
// Subjects tab's list (DashboardViewModel names the class ProgrammeSelectionLambda); the other kinds
// wait in CommonAvReportingConsumerRoles.kt.
@Suppress("UNCHECKED_CAST")
class CommonAvReportingConsumer(
    @JvmField val captured: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 11 builds the dashboard list in this order: banner, daily item, mandatory subjects,
     * then one header per key stage label followed by that label's programmes.
     */
    fun buildProgrammeItems(first: List<*>, second: List<*>): List<Any> {
        val mandatorySubjects = first as List<MandatorySubject>
        val programmesOfStudy = second as List<ProgrammeOfStudy>
        // groupBy keeps labels in first-seen order and programmes in input order, so
        // labels [A, B, A] give A: [p1, p3], then B: [p2].
        val grouped = programmesOfStudy.groupBy { it.keyStage.label }
        val viewModel = captured as DashboardViewModel
        return buildList<Any> {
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
            // The loading flag is cleared inside the builder, once all items are added.
            // This also happens when both inputs are empty.
            viewModel.isLoading.value = false
        }
    }

    override operator fun invoke(first: Any?, second: Any?): Any? =
        buildProgrammeItems(first as List<*>, second as List<*>)
}
