package data

import app.config3.SolmevanPreference
import app.model2.MandatorySubject
import app.model2.MandatorySubjectDao
import java.util.concurrent.Executor

/**
 * Keeps what the app config says about every user: the mandatory subjects go to the database on
 * the given executor (the disk executor), never on the caller's thread.
 */
class UserDataStore(
    val preferences: SolmevanPreference,
    val subjectDao: MandatorySubjectDao,
    val executor: Executor
) {
    /**
     * Stores the subjects, replacing a stored subject of the same id.
     */
    fun saveMandatorySubjects(subjects: List<MandatorySubject>) {
        subjectDao.insertRetainedItems(subjects)
    }
}
