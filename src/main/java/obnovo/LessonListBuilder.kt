/*
 * Turns the lessons and the current subject filter into list rows. Mode 0 keeps lessons of the
 * chosen subject and returns an optional Latest Lessons section for the most recent day that has
 * lessons, then an All Lessons section. Any other mode returns subject filter rows ordered by
 * lesson count, after an AllSubjects row. The invoke form lets LiveDataCombiner use it as its
 * combiner.
 */
package obnovo

import java.util.Calendar

class LessonListBuilder(
        private val owner: ObnoVoIndexViewModel,
        private val mode: Int
) : (List<TelleNiaIndexItem>, SubjectFilter) -> List<Any> {
    override fun invoke(lessons: List<TelleNiaIndexItem>, subjects: SubjectFilter): List<Any> = build(lessons, subjects)

    fun build(
            telleNiaIndexItems: List<TelleNiaIndexItem>,
            subjectFilter: SubjectFilter
    ): List<Any> {
        var lessonList: List<TelleNiaIndexItem>
        val latestLessonsList = mutableListOf<DailyDisplayable>()
        if (mode == 0) { // Lessons
            val withSubjectFilter =
                    telleNiaIndexItems.filter {
                        // A filter that is neither AllSubjects nor TelleNiaSubject throws
                        // NoWhenBranchMatchedException.
                        when (subjectFilter) {
                            is AllSubjects -> true
                            is TelleNiaSubject ->{
                                subjectFilter.subject==it.subject
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
            // Find the most recent day, up to three days back, that has lessons
            var dayOffset = 0
            do {
                // Each pass keeps lessons whose day-of-year and year match today moved back
                // dayOffset days. Offsets 0 to 3 allow at most four passes, and add crosses year
                // ends, so day 2 with offset 3 falls in the previous year.
                lessonList = withSubjectFilter.filter {
                    val cal = Calendar.getInstance()
                    cal.time = it.datePublished
                    // todaysCalendar is copied before it is shifted, so the shared instance is never changed.
                    var targetCal = owner.todaysCalendar.clone() as Calendar
                    targetCal.add(Calendar.DAY_OF_YEAR, -dayOffset)
                    targetCal.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR) && targetCal.get(
                            Calendar.YEAR
                    ) == cal.get(Calendar.YEAR)
                }
                dayOffset++
            } while (lessonList.isEmpty() && dayOffset < 4)
            // When no day in that window has lessons, the Latest section is left out, but All
            // Lessons always follows, so any lessons found appear in both sections.
            if (lessonList.isNotEmpty()) {
                latestLessonsList += DailyHeader("Latest Lessons")
                latestLessonsList += lessonList.map { TelleNia(it) }
            }
            latestLessonsList += DailyHeader("All Lessons")
            latestLessonsList += withSubjectFilter.map { TelleNia(it) }
            return latestLessonsList
        } else { /* SubjectFilters */
            // For example, subjects A×3 and B×1 with filter TelleNiaSubject(B) give
            // AllSubjects(false), A(false), B(true). The descending sort is stable, so tied counts
            // keep the order in which groupBy first met each subject.
            return telleNiaIndexItems.groupBy { it.subject }
                    .mapValues { it.value.size }
                    .toList()
                    .sortedByDescending { it.second }
                    .map { it.first }
                    .map {
                        TelleNiaSubject(
                                it,
                                subjectFilter is TelleNiaSubject && subjectFilter.subject == it
                        )
                    }
                    .let { list ->
                        listOf(
                                AllSubjects(subjectFilter is AllSubjects)
                        ) + list
                    }
        }
    }
}
