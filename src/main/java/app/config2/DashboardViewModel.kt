/*
 * Exposes one LiveData that merges the mandatory-subject and programme-of-study tables. Each table
 * is wrapped in Room invalidation-tracker LiveData that recomputes when that table changes.
 * addCombinedSource feeds both into combinedResult through a combiner. All of this is wired in
 * init, which also sets isLoading to false.
 */
package app.config2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

import app.model2.ContentDao
import app.model2.ContentQueryCallable
import app.model2.MandatorySubject
import app.model2.MandatorySubjectDao
import app.model2.ProgrammeOfStudy
import java.util.concurrent.Callable
import app.ui4.CommonAvReportingConsumer as ProgrammeSelectionLambda

class DashboardViewModel(
    mandatorySubjectDao: MandatorySubjectDao,
    programmeOfStudyDao: ContentDao,
    val mySubjectsToRoomDataSynchroniser: ProgrammeOfStudySync,
    val subjectsSource: DashboardMessagingBannerModel?,
    val programmesSource: SolmevanDailyConfigModel?
) : ViewModel() {

  /**
   * Holds whatever the combiner returns; MediatorLiveData observes its sources only while this has
   * active observers.
   */
  val combinedResult = MediatorLiveData<Any>()

  val isLoading = MutableLiveData<Boolean>()


  private fun addCombinedSource(
      combiner : ProgrammeSelectionLambda,
      theseSubjects : LiveData<List<MandatorySubject>>,
      theseProgrammes : LiveData<List<ProgrammeOfStudy>>
  ) {

    // Each flag turns true on its source's first emission and stays true. For example, if subjects
    // emit first nothing is published; once programmes emit, the combiner runs, and every later
    // change to either table republishes with the latest pair.
    var subjects = false
    var programmes = false

    // Publishes a combined value only once both sources have emitted
    fun update() {

      val theseSubjectsValue = theseSubjects.value
      val theseProgrammesValue = theseProgrammes.value

      if (subjects && programmes) {

        // Both values are forced non-null, so a null from either source throws here.
        combinedResult.value = combiner(theseSubjectsValue!!, theseProgrammesValue!!)

      }
    }

    combinedResult.addSource(theseSubjects) {
      subjects = true
      update()
    }

    combinedResult.addSource(theseProgrammes) {
      programmes = true
      update()
    }

  }

  init {
    val mandatorySubjectsQuery = RoomSQLiteQuery.acquire("SELECT * from mandatorysubject", 0)
    val mandatorySubjects = (mandatorySubjectDao.database as RoomDatabase).invalidationTracker
        .createLiveData<List<MandatorySubject>>(
            arrayOf("mandatorysubject"), false,
            Callable { mandatorySubjectDao.loadAll() }
        )
    val programmesOfStudyQuery = RoomSQLiteQuery.acquire("SELECT * from programmeofstudy", 0)
    val programmesOfStudy = programmeOfStudyDao.database.invalidationTracker
        .createLiveData<List<ProgrammeOfStudy>>(
            arrayOf("programmeofstudy"), false,
            @Suppress("UNCHECKED_CAST")
            (ContentQueryCallable(programmeOfStudyDao, programmesOfStudyQuery, 0) as Callable<List<ProgrammeOfStudy>?>)
        )
    // The combiner is given this ViewModel.
    addCombinedSource(ProgrammeSelectionLambda(this, 11),
        mandatorySubjects,
        programmesOfStudy
      )
    isLoading.value = false
  }
}
