package loadingservice

import android.os.Bundle
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.config2.ProgrammeOfStudySync
import app.config2.ProgrammesOfStudySuccess
import app.dashboard2.NationRepository
import app.loading.LoadingPageViewModel
import app.model2.ContentDao
import app.model2.ContentQueryCallable
import app.model2.NationDao
import app.model2.ProgrammeOfStudy
import app.navigation.TopicRefreshUrlRecipe
import app.onboarding.MenuOnwardJourney
import app.profile.ApiRequestSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.view.PageViewModel

/**
 * The service of the Loading page a signed-in user starts on: it brings the user's nation and
 * subjects from the personalisation service into the database, then names the page to go on to.
 * A user with a nation and subjects goes to the dashboard (with the side menu); anyone else starts
 * onboarding on the Hello page. When the subjects cannot be fetched, the stored ones decide; with
 * none stored the fetch fails, so the page offers a retry.
 */
class LoadingService(
    val nationRepository: NationRepository,
    val programmeOfStudySync: ProgrammeOfStudySync,
    val minimumDisplayMillis: Int,
    val notificationConfiguration: ApiRequestSource?,
    val nationDao: NationDao,
    val programmeOfStudyDao: ContentDao
) : Service {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun fetchPageViewModel(listener: Service.ServiceFetchListener) {
        scope.launch {
            val onboarded = try {
                nationRepository.fetchAndSaveNation()
                val outcome = programmeOfStudySync.refreshProgrammeOfStudy()
                val programmes = if (outcome is ProgrammesOfStudySuccess) {
                    outcome.programmesOfStudy
                } else {
                    storedProgrammesOfStudy()
                }
                if (outcome !is ProgrammesOfStudySuccess && programmes.isEmpty()) {
                    null
                } else {
                    programmes.isNotEmpty() && nationDao.loadFirstNation() != null
                }
            } catch (e: Exception) {
                null
            }
            when (onboarded) {
                null -> listener.noResponse()
                true -> listener.success(LoadingPageViewModel(minimumDisplayMillis, dashboardRecord(), notificationConfiguration))
                false -> listener.success(LoadingPageViewModel(minimumDisplayMillis, helloRecord(), notificationConfiguration))
            }
        }
    }

    override fun pushPageViewModel(pageViewModel: PageViewModel, listener: Service.ServicePushListener) {}

    @Suppress("UNCHECKED_CAST")
    private suspend fun storedProgrammesOfStudy(): List<ProgrammeOfStudy> {
        val query = RoomSQLiteQuery.acquire("SELECT * from programmeofstudy", 0)
        return CoroutinesRoom.execute(
            programmeOfStudyDao.database,
            false,
            createCancellationSignal(),
            ContentQueryCallable(programmeOfStudyDao, query, 1)
        ) as List<ProgrammeOfStudy>
    }

    private fun dashboardRecord(): NavigationRecord {
        val dashboard = TopicRefreshUrlRecipe(17, 0)
        val menuRecord = NavigationRecord(
            "menu", null, MENU_PAGE_TYPE, null, HashMap<String, String>(), true
        )
        return NavigationRecord(
            dashboard.pageId(),
            pageType = dashboard.pageType(),
            menuNavigationRecord = menuRecord,
            useFragmentFactory = true
        )
    }

    /**
     * The onboarding pages pass their bundle on, so its onward journey ends the last of them on
     * the dashboard.
     */
    private fun helloRecord() = NavigationRecord("welcome", pageType = "Hello",
        bundle = Bundle().apply { putParcelable("onwardJourney", MenuOnwardJourney()) })

    private companion object {
        const val MENU_PAGE_TYPE = "app.menu5.MenuFragment"
    }
}
