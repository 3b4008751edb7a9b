/*
 * Parses the saved-content response into YourContent items and replaces the stored list on the
 * disk executor. Each entry needs id, label, type, programmeOfStudy and created; entries missing
 * any of these, with another type or with an unreadable date are skipped. Success and failure both
 * announce the refresh-complete event.
 */
package app.dashboard.saved

import app.model2.StudyContentType
import app.model2.YourContent
import app.model2.YourContentProgrammeOfStudy
import app.core.AppExecutors
import org.json.JSONObject
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.services.datafetching.DataFetcher
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class SavedDataFetchListener(val synchroniser: DataSynchroniser) : DataFetcher.DataFetcherListener {

    override fun success(bytes: ByteArray) {
        val applyFilterExecutor = SubjectFilterHolder(synchroniser)

        // Bad JSON or a missing "data" array gives null, which skips parsing and the database
        // write but still announces completion.
        val jsonRepsonse = try { JSONObject(String(bytes)).optJSONArray("data") } catch (e: Exception) { null }

        jsonRepsonse?.let {
            val yourContentList : MutableList<YourContent> = mutableListOf()
            val yourContentArray = it

            for (i in 0 until it.length()) {
                try {
                    // A missing required field throws here, and the outer catch drops just this
                    // entry.
                    val id = yourContentArray.getJSONObject(i).getString("id")
                    val label = yourContentArray.getJSONObject(i).getString("label")
                    val type = yourContentArray.getJSONObject(i).getString("type")

                    // id and label are optional inside programmeOfStudy, but the object itself is
                    // required.
                    val programmeOfStudyId = yourContentArray.getJSONObject(i).getJSONObject("programmeOfStudy").optString("id")
                    val programmeOfStudyLabel = yourContentArray.getJSONObject(i).getJSONObject("programmeOfStudy").optString("label")

                    val created = yourContentArray.getJSONObject(i).getString("created")

                    // Only these two type strings are kept; continue moves on to the next entry.
                    val actualType = when (type) {
                        "study-guide" -> StudyContentType.STUDY_GUIDE
                        "deck" -> StudyContentType.DECK
                        else -> continue
                    }

                    try {
                        // 'Z' is matched as literal text, so a value such as
                        // "2021-03-04T10:15:00Z" is read in UTC.
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        // A date that does not match the pattern throws and is caught below,
                        // dropping the entry.
                        val dateCreated = sdf.parse(created)!!
                        val programmeOfStudy = YourContentProgrammeOfStudy(programmeOfStudyId, programmeOfStudyLabel)
                        val item = YourContent(id, label, actualType, programmeOfStudy, dateCreated)
                        yourContentList.add(item)
                    }
                    catch (e: Exception) { }
                }
                catch (e: Exception) { }
            }

            // The list is handed on even when it is empty, and the work runs on the disk executor:
            // the stored saved content is replaced by it.
            AppExecutors().diskIO.execute {
                applyFilterExecutor.filter.roomDatabase.mandatorySubjectDao().replaceAll(yourContentList)
            }
        }

        // Signal that the refresh has finished.
        MAFEventBus.Event("savedDataRefreshCompleteEvent").announce()

    }

    override fun failed() {
        // Failure announces the same event, so listeners see the refresh end either way.
        MAFEventBus.Event("savedDataRefreshCompleteEvent").announce()
    }
}
