/*
 * Gathers the app's shared collaborators into one object that callers pass around: a player, a
 * stats handle, HTTP APIs, DAOs, config models, URLs and an authenticator. The constructor takes
 * them all at once. Some properties expose the value under a wider type, and the IO dispatcher is
 * set in the class rather than passed in.
 */
package app.core

import android.content.Context
import api.AuthFlow
import app.callback.UasActionSender
import app.config2.SolmevanDailyConfigModel
import app.config2.DashboardMessagingBannerModel
import app.config3.SolmevanPreference
import app.config3.LegacyHelper
import app.core3.ServiceFactory
import echo.EchoStatsHandle
import obtadex.ServiceClient
import app.model2.ContentDao
import app.model2.MandatorySubjectDao
import app.model2.NationDao
import app.model2.YourContentDao
import app.stats2.AirshipStatsCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import tags.TagHelper
import uk.co.quarator.maf.stats.StatsConfigHandler
import uk.co.quarator.smpan.SmpPlayer
import yearselector.YearSelectorYear

/**
 * dashboardMessagingBanner and solmevanDailyConfig are the only nullable parameters, so code that
 * reads those properties must handle null.
 */
class AppDependencies(
    val smp: SmpPlayer,
    val echoClient: EchoStatsHandle,
    preference: LegacyHelper,
    mediaSelectorClient: ServiceFactory,
    val newtonBBCHttpApi: AuthFlow,
    val newtonNewApiVersion: String,
    airshipStatsEnabledCallback: AirshipStatsCallback,
    val einsteinBBCHttpApi: AuthFlow,
    val einsteinBackOffRetry: IntArray,
    val nationDao: NationDao,
    val uasActionSender: UasActionSender,
    val context: Context,
    val programmeOfStudyDao: ContentDao,
    val mandatorySubjectDao: MandatorySubjectDao,
    val yourContentDao: YourContentDao,
    val dashboardMessagingBanner: DashboardMessagingBannerModel?,
    val solmevanDailyConfig: SolmevanDailyConfigModel?,
    val generalPrivacyNoticeURLString: String,
    val parentsURLString: String,
    yearSelectorYears: ArrayList<YearSelectorYear>,
    val solmevanAuthenticator: ServiceClient,
    val airshipTagEventsFetcher: TagHelper
) {
    /**
     * Each parameter is stored as is under its property, typed as the parameter or as a type it
     * extends.
     */
    val preference: SolmevanPreference = preference
    val mediaSelectorClient: ServiceFactory = mediaSelectorClient
    /**
     * Callers see only the StatsEnabledCallback interface here, not the other members of
     * AirshipStatsCallback.
     */
    val airshipStatsEnabledCallback: StatsConfigHandler.StatsEnabledCallback = airshipStatsEnabledCallback
    /**
     * The list is read-only through this property, but it is the same ArrayList instance, so later
     * changes made through that ArrayList still show here.
     */
    val yearSelectorYears: List<YearSelectorYear> = yearSelectorYears
    /**
     * This is always Dispatchers.IO, so a caller cannot supply a different dispatcher through the
     * constructor.
     */
    val ioCoroutinesDispatcher: CoroutineContext = Dispatchers.IO
}
