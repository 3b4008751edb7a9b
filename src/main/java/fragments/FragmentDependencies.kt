/*
 * Holds the values, DAOs, data sources and helpers the pages need, all given once at construction,
 * and acts as a ViewModelProvider.Factory. create chooses a constructor by the exact requested
 * class and passes it the matching subset of these dependencies. It also adds what a view model
 * needs beyond them: Dispatchers.IO for those that load data, a holder or repository around a data
 * source, and a fresh Calendar. A class with no branch fails with IllegalArgumentException instead
 * of falling back to a default.
 */
package fragments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.AuthFlow
import app.callback.UasActionSender
import app.caldaren.CaldaRenDataSourceHolder
import app.caldaren.EinsteinApiHolder
import app.caldaren.StudyGuideViewModel
import app.config2.DashboardMessagingBannerModel
import app.config2.DashboardViewModel
import app.config2.ProgrammeOfStudySync
import app.config2.SolmevanDailyConfigModel
import app.dashboard2.NationRepository
import app.drabera.PrivacyPolicyViewModel
import app.menu.MenuViewModel
import app.store.NationsViewModel
import app.ui2.ContentViewModel
import app.model2.ContentDao
import app.model2.MandatorySubjectDao
import app.model2.NationDao
import app.model2.YourContentDao
import app.factory2.ActivityHolder
import kotlinx.coroutines.Dispatchers
import obnovo.ObnoVoIndexFragment
import obnovo.ObnoVoIndexRepository
import obnovo.ObnoVoIndexViewModel
import java.util.Calendar
import obtadex.ServiceClient
import signin2.SignInFragment
import signin2.SignInViewModel
import tags.TagHelper
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.obtadex.SignOutConfirmationDialogViewModel
import yearselector.YearSelectorViewModel
import yearselector.YearSelectorYear

/**
 * What the app's pages are built from: the values of the app config, the DAOs, the service
 * endpoints and the helpers the Application made. As the view-model factory of the
 * constructor-injected pages, it builds each page's view model from these.
 */
class FragmentDependencies(
    val privacyPolicyUrl: String,
    val parentsUrl: String,
    val years: List<YearSelectorYear>,
    val nationDao: NationDao,
    val einsteinHttpApi: AuthFlow,
    val newtonHttpApi: AuthFlow,
    val uasActionSender: UasActionSender,
    val newtonSettingsDataSynchroniser: NationRepository,
    val mySubjectsDataSynchroniser: ProgrammeOfStudySync,
    val errorNoNetworkMessage: String,
    val yourSubjectsApiVersion: String,
    val appContextHolder: ActivityHolder,
    val mandatorySubjectDao: MandatorySubjectDao,
    val programmeOfStudyDao: ContentDao,
    val studyGuideDataSource: EinsteinApiHolder,
    val yourContentDao: YourContentDao,
    val dashboardMessagingBanner: DashboardMessagingBannerModel?,
    val solmevanDailyConfig: SolmevanDailyConfigModel?,
    val obnoVoIndexDataSource: EinsteinApiHolder,
    val solmevanAuthenticator: ServiceClient,
    val einsteinBackOffRetry: IntArray,
    val airshipTagEventsFetcher: TagHelper
) : ViewModelProvider.Factory {

    /**
     * The warning is suppressed because each branch builds an instance of exactly the class it
     * matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches match on equality of Class objects, so a subclass of a listed view model
        // reaches the else branch.
        val viewModel: ViewModel = when (modelClass) {
            PrivacyPolicyViewModel::class.java -> PrivacyPolicyViewModel(privacyPolicyUrl)
            YearSelectorViewModel::class.java -> YearSelectorViewModel(years, parentsUrl)
            // ContentViewModel takes none of the held dependencies.
            ContentViewModel::class.java -> ContentViewModel()
            SignInViewModel::class.java -> SignInViewModel(privacyPolicyUrl, solmevanAuthenticator)
            MenuViewModel::class.java -> MenuViewModel(appContextHolder, mandatorySubjectDao, programmeOfStudyDao)
            // dashboardMessagingBanner and solmevanDailyConfig are nullable and are passed on as
            // they are, here and in the later branches that take solmevanDailyConfig.
            DashboardViewModel::class.java -> DashboardViewModel(
                mandatorySubjectDao,
                programmeOfStudyDao,
                mySubjectsDataSynchroniser,
                dashboardMessagingBanner,
                solmevanDailyConfig
            )
            // einsteinHttpApi and newtonHttpApi share the type AuthFlow, so only their argument
            // order decides which one the view model gets in which role.
            NationsViewModel::class.java -> NationsViewModel(
                nationDao,
                einsteinHttpApi,
                newtonHttpApi,
                Dispatchers.IO,
                uasActionSender,
                newtonSettingsDataSynchroniser,
                mySubjectsDataSynchroniser,
                yourSubjectsApiVersion,
                errorNoNetworkMessage
            )
            // Each create call wraps studyGuideDataSource in a new CaldaRenDataSourceHolder.
            // Separately created view models therefore share the data source but not the holder.
            StudyGuideViewModel::class.java -> StudyGuideViewModel(
                Dispatchers.IO,
                CaldaRenDataSourceHolder(studyGuideDataSource),
                uasActionSender,
                yourContentDao,
                airshipTagEventsFetcher
            )
            // Calendar.getInstance() is read when the view model is created, so it holds that
            // moment in the default time zone and locale.
            ObnoVoIndexViewModel::class.java -> ObnoVoIndexViewModel(
                Dispatchers.IO,
                solmevanDailyConfig,
                ObnoVoIndexRepository(obnoVoIndexDataSource),
                ObnoVoIndexFragment.pageDetails,
                Calendar.getInstance()
            )
            // After the sign-out the signed-out page opens: the sign-in page, built by this factory.
            SignOutConfirmationDialogViewModel::class.java -> SignOutConfirmationDialogViewModel(
                NavigationRecord(
                    SignInFragment.pageDetails.pageId(),
                    pageType = SignInFragment.pageDetails.pageType(),
                    useFragmentFactory = true
                )
            )
            app.tellenia.TelleNiaViewModel::class.java -> app.tellenia.TelleNiaViewModel(einsteinHttpApi, einsteinBackOffRetry, solmevanDailyConfig)
            // The two YourContentViewModel classes share a simple name, so both are written in
            // full. Only the saved one also gets uasActionSender.
            app.dashboard2.YourContentViewModel::class.java -> app.dashboard2.YourContentViewModel(yourContentDao)
            app.dashboard.saved.YourContentViewModel::class.java -> app.dashboard.saved.YourContentViewModel(yourContentDao, uasActionSender)
            else -> throw IllegalArgumentException("unknown model class $modelClass")
        }
        // The cast to T is erased and checks nothing at run time. A class mismatch would show only
        // where the caller uses the result.
        return viewModel as T
    }
}
