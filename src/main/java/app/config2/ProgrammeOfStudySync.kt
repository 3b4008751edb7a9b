/*
 * Fetches the user's subjects and, on a successful response, writes the fetched programmes of
 * study through the DAO and returns them wrapped in ProgrammesOfStudySuccess. Before the write, a
 * raw Room query reads the stored rows, and both the old and new lists are reduced to labels and
 * passed to the tag helper.
 */
package app.config2

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.withTransaction
import app.model2.ContentDao
import app.model2.ContentQueryCallable
import app.model2.ProgrammeOfStudy
import app.dashboard2.MySettingsDataSource
import tags.TagHelper

class ProgrammeOfStudySync(
        val newtonMySubjectsDataSource: MySettingsDataSource,
        val programmeOfStudyDao: ContentDao,
        val airshipTagEventsFetcher: TagHelper
) {
    suspend fun refreshProgrammeOfStudy(): Any {
        val response = newtonMySubjectsDataSource.fetchMySubjects()
        // Any code other than 1 returns the default config without touching tags or the database.
        if (response.code != 1) return DefaultConfig.INSTANCE
        // Tag updates must never stop the stored programmes of study from being replaced
        runCatching {
            val query = RoomSQLiteQuery.acquire("SELECT * from programmeofstudy", 0)
            val cancellationSignal = createCancellationSignal()
            val storedProgrammesOfStudy = CoroutinesRoom.execute(
                programmeOfStudyDao.database,
                false,
                cancellationSignal,
                ContentQueryCallable(programmeOfStudyDao, query, 1)
            ) as Iterable<ProgrammeOfStudy>
            val currentProgrammesOfStudy = storedProgrammesOfStudy.map { programmeOfStudy ->
                programmeOfStudy.label
            }
            val newProgrammesOfStudy = (response.response.tag as List<ProgrammeOfStudy>).map { programmeOfStudy ->
                programmeOfStudy.label
            }
            airshipTagEventsFetcher.updateTags(ArrayList(currentProgrammesOfStudy), ArrayList(newProgrammesOfStudy))
        }
        // The insert runs inside a Room transaction, so the fetched list is written as one unit.
        programmeOfStudyDao.database.withTransaction {
            programmeOfStudyDao.insertProgrammeOfStudyList(response.response.tag as List<ProgrammeOfStudy>)
        }
        return ProgrammesOfStudySuccess(response.response.tag as List<ProgrammeOfStudy>)
    }

}
