/*
 * Programme with topic and exam-spec flags, its field, its key stage and an exam that is null when
 * absent.
 */
package app.model2

data class ProgrammeOfStudy(
    val id: String,
    val label: String,
    val hasTopics: Boolean,
    val hasExamSpecs: Boolean,
    val fieldOfStudy: PosFieldOfStudy,
    val keyStage: PosKeyStage,
    val exam: PosExam?
)
