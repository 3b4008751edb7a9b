/*
 * One row built by ContentQueryCallable2.queryContents, holding typed content, its programme and
 * its creation time.
 */
package app.model2

import java.util.Date

data class YourContent(
    val id: String,
    val label: String,
    val type: StudyContentType,
    val yourContentProgrammeOfStudy: YourContentProgrammeOfStudy,
    val created: Date
)
