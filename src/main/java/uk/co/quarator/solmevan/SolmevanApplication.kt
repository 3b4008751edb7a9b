/*
 * Starts the Android application process and wires the app's services, pages and views into the
 * page framework. onCreate opens the Room database, starts the image pipeline, native loader and
 * push SDK, then builds a ServiceRegistry of endpoints and starts the config download, with this
 * object as its completion callback. When the framework calls success() with the fetched JSON, the
 * class sets up auth and the action client, parses the config into an AppDependencies bundle,
 * registers pages, container and component views, binders, service locators and event consumers,
 * and picks the first page from the sign-in state. The registry in servicesProvider is the shared
 * state: configServiceProvider() fills it, success() adds its dispatcher and config, and its lock
 * guards config reads. Static copies on ServiceRegistry are set at the end of
 * configAppConfigurator() and read by registerServiceLocators(), so that order must be kept.
 */
package uk.co.quarator.solmevan

import obtadex.SignInMonitor
import app.drabera.DrabeRaSplashFragment
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.StrictMode
import android.widget.Toast
import androidx.core.os.LocaleListCompat
import androidx.room.Room
import app.services.DataFetchingServiceLocator
import app.services.InterestListFilter
import app.services.PageUrlServiceLocator
import app.auth.AuthSessionManager
import auth.AuthConfig
import auth.toolkit.AuthToolkit
import auth.toolkit.AnalyticsRegistry
import app.analytics6.AnalyticsTracker
import app.playback5.AnalyticsReporter
import app.di.InjectingApplication
import quizview.OptionsComponentViewBinder
import quizview.QuizComponentBinder
import builders.HttpClientConfigBuilder
import cache.CacheFactory
import com.facebook.common.logging.FLog
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.systrace.FrescoSystrace
import com.facebook.soloader.SoLoader
import callbacks.PlayerCallback
import com.google.gson.Gson
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import componentviews.BulletComponentViewFactory
import componentviews.ParagraphComponentViewFactory
import configfetch.BitesizeFileClient
import configfetch.Download
import configfetch.FileClientHandlerResticted
import tags.TagHelper
import viewtypes.SolmevanContainerViewType
import app.container2.ContainerViewBuilder
import app.factory2.ActivityHolder as AppContextHolder
import app.core.AppDependencies
import app.core.AppExecutors
import core.BackoffRetryProvider
import core.NoNetworkPageConfigurator
import core.ShareTappedConsumer
import core.UasClientFactory
import app.config2.DashboardMessagingBannerModel
import app.config2.ProgrammeOfStudySync
import app.config2.SolmevanDailyConfigModel
import app.model2.MandatorySubject
import data.UserDataStore
import app.solmevan.services.SolmevanServiceLocator
import app.developersettings.DeveloperSettingsFragment
import app.developersettings.DeveloperSettingsViewModel
import echo.EchoStatsHandle
import api.AuthFlow
import app.dashboard2.MySettingsDataSource
import app.dashboard2.NationRepository
import fonts.FontLoader
import fragments.FragmentDependencies
import fragments.SolmevanFragmentFactory
import frescoinit.FrescoState
import header.VersionHeaderUserAgent
import initializers.EchoClientInitializer
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.Executor
import kotlinx.coroutines.GlobalScope
import app.loading.LoadingFragment
import loadingservice.LoadingService
import loadingservice.NotificationRegistrationConfig
import app.profile.ApiRequestSource
import app.exam.ContentListServiceLocator
import app.exam.ExamServiceLocator
import app.raldatro.SolmevanSmpAdapter
import media.PlayerConfiguration
import media.PlayerPlugin
import app.pagestyle.PageColourConfigurator
import yearselector.YearSelectorYear
import app.core3.PushActionHandler
import app.core3.ServiceFactory
import app.core.util.VariantHolder
import app.audio.AudioNotificationSetup
import org.json.JSONException
import org.json.JSONObject
import app.deck.DeckFragment
import app.deck.TopicListFragment
import playback.PlaybackOptions
import app.config3.LegacyHelper
import app.config3.SolmevanPreference
import servicecache.ServiceRegistry
import scheduling.Scheduler
import servicecache.ServiceProvider
import app.menu3.SettingsServiceLocator
import app.settings.AccountSettingsFragment
import setup.EchoClientFactory
import app.ssl.SslProvider
import app.stats2.AirshipStatsCallback
import app.stats2.EchoStatsCallback
import app.stats2.PrefsStatsStorage
import app.caldaren.EinsteinApiHolder
import app.callback.UasActionSender
import app.callback.UasService
import uk.co.quarator.solmevan.deck.component.view.BulletComponentView
import uk.co.quarator.solmevan.deck.component.view.OptionsComponentView
import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView
import uk.co.quarator.solmevan.deck.component.view.QuizEndRowsComponentView
import uk.co.quarator.solmevan.fragment.ExamFragment
import uk.co.quarator.solmevan.fragment.onboarding.ProgrammeOfStudyFragment
import uk.co.quarator.solmevan.room.AppRoomDatabase
import uk.co.quarator.httpclient.useragent.UserAgent
import uk.co.quarator.maf.AndroidIntentChooserFactory
import uk.co.quarator.maf.AndroidSharer
import uk.co.quarator.maf.LongArticlePageConfigurator
import uk.co.quarator.maf.ApplicationEnvironment
import uk.co.quarator.maf.ComponentViewModelFactoryRegistry
import uk.co.quarator.maf.DefaultConfigMessagePresenter
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.VerticalCardStreamPageViewModelAdapter
import uk.co.quarator.maf.components.BBCMediaComponentView
import uk.co.quarator.maf.components.Brand
import uk.co.quarator.maf.components.BrandAdapter
import uk.co.quarator.maf.components.MenuSectionHeaderComponentView
import uk.co.quarator.maf.components.binders.BBCMediaComponentViewBinder
import uk.co.quarator.maf.components.builders.AndroidComponentViewFactory
import uk.co.quarator.maf.containers.AndroidContainerViewFactory
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.pages.AppInfoPageFragment
import uk.co.quarator.maf.pages.HorizontalScrollPageFragment
import uk.co.quarator.maf.pages.VerticalScrollingListPageFragment
import uk.co.quarator.maf.pages.checklist.ManageListPage
import uk.co.quarator.maf.services.PrepopulatedServiceLocator
import uk.co.quarator.maf.services.SingleServiceServiceLocator
import uk.co.quarator.maf.stats.EchoStatsClient
import uk.co.quarator.maf.stats.StatsConfigClient
import uk.co.quarator.maf.stats.StatsLifecycleCallbacks
import uk.co.quarator.maf.stats.UserInteractionStatsClient
import uk.co.quarator.maf.view.DailyDropComponentViewModelMap
import uk.co.quarator.maf.toolbar.ToolbarPresenterFactory
import uk.co.quarator.maf.view.MenuContainerComponentViewModelMap
import uk.co.quarator.smpan.SMPBuilder
import mediaplayer.MobilePlayerConfiguration
import uk.co.quarator.smpan.MediaSelectorConfig
import uk.co.quarator.smpan.PlayerEnvironment
import uk.co.quarator.smpan.SmpPlayer
import uk.co.quarator.smpan.SmpPlayerApi
import mediaplayer.Constants
import pluginapi.Plugin
import signin2.SignInFragment
import app.webpage.WebPageFragment
import app.pushnotification.WelcomeFragment
import app.pushnotification.PushNotificationAuthFragment
import yearselector.YearSelectorFragment

/**
 * The platform creates this as the Application, and it is also the framework's
 * BootstrapCompleteCallback. success() therefore runs only after configFramework() has started the
 * config download. Most fields are lateinit and are filled during onCreate or success(); reading
 * one before its setter has run throws UninitializedPropertyAccessException.
 */
open class SolmevanApplication : InjectingApplication(),
    ApplicationEnvironment.BootstrapCompleteCallback {

    /**
     * Assigned only in configAppConfigurator(). success() reads it afterwards for the media
     * adapter and the fragment dependencies, so any earlier read throws.
     */
    private lateinit var solmevanApplicationConfigurator: AppDependencies
    /**
     * Filled by the first getEchoClient() call and returned unchanged by every later call.
     */
    private var echoClient: EchoStatsHandle? = null
    /**
     * Keeps the consumer object that success() builds reachable from the application for the life
     * of the process.
     */
    private var appLevelEventConsumers: AppLevelEventConsumers? = null
    private var statsConfigClient: StatsConfigClient? = null
    private var androidSharer: AndroidSharer? = null
    private var tapShareEvenConsumer: MAFEventBus.Consumer? = null
    private var allTrustCertSslSocketFactory: SslProvider? = null
    /**
     * The registry built in configServiceProvider(). Other code can read it here or through the
     * static servicesProvider(), but only this class replaces it.
     */
    var servicesProvider: ServiceProvider? = null
        private set
    private lateinit var appExecutors: AppExecutors
    private lateinit var uasActionSender: UasActionSender
    private lateinit var roomDatabase: AppRoomDatabase
    private lateinit var airshipTagEventsFetcher: TagHelper
    /**
     * Assigned in onCreate before the framework starts. success() later loads a string resource
     * through the context set on it.
     */
    lateinit var backoffRetryProvider: BackoffRetryProvider
        private set

    override fun onCreate() {
        super.onCreate()

        // The context must be set here because success() reads a retry string resource through
        // retryProvider.context, long after onCreate returns.
        val retryProvider = BackoffRetryProvider()
        retryProvider.context = applicationContext
        backoffRetryProvider = retryProvider
        // With fallbackToDestructiveMigration, opening a database whose stored schema version has
        // no migration path drops and recreates the tables instead of failing. Stored nations,
        // programmes of study and content are then lost on that upgrade. The database name comes
        // from a string resource.
        roomDatabase = Room.databaseBuilder(
                applicationContext,
                AppRoomDatabase::class.java, getString(R.string.room_id)
        )
            .fallbackToDestructiveMigration()
            .build()
        appExecutors = AppExecutors()

        // INSTANCE is set before library and framework setup because getSMP() and the static
        // servicesProvider() go through getInstance()!!, which throws while INSTANCE is null.
        INSTANCE = this
        configLibraries()
        configFramework()
        // These callbacks only see activities created after registration. The process's first
        // activity is created after Application.onCreate returns, so it is still covered.
        registerActivityLifecycleCallbacks(StatsLifecycleCallbacks())
    }

    /**
     * Does the image library's startup step by step. It flags the shared FrescoState, loads native
     * code through SoLoader, then initialises the image pipeline and the drawee view supplier.
     * Last it starts the push SDK from two property files. The return values of the isTracing()
     * calls are not used.
     */
    private fun configLibraries() {
        FrescoSystrace.isTracing()
        // On a repeat call the flag is already set, so a warning is logged when that log level is
        // enabled. The rest of the method still runs either way.
        if (FrescoState.initialized) {
            if (FLog.isLoggable(5)) {
                FLog.w(
                    FrescoState::class.java.simpleName,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!"
                )
            }
        } else {
            FrescoState.initialized = true
        }
        try {
            FrescoSystrace.isTracing()
            // allowThreadDiskWrites returns the thread's previous policy. Restoring that policy in
            // finally limits the relaxed policy to the SoLoader.init call, even when that call
            // throws.
            val policy = StrictMode.allowThreadDiskWrites()
            try {
                SoLoader.init(this, 0)
            } finally {
                StrictMode.setThreadPolicy(policy)
            }
            FrescoSystrace.isTracing()
        } catch (e: IOException) {
            FrescoSystrace.isTracing()
            // A failed native load is fatal: the RuntimeException propagates out of onCreate and
            // ends the process start.
            throw RuntimeException("Could not initialize SoLoader", e)
        }
        val context = applicationContext
        // The pipeline factory has to exist before PipelineDraweeControllerBuilderSupplier is
        // built, because the supplier takes its pipeline from that factory.
        ImagePipelineFactory.initialize(context)
        FrescoSystrace.isTracing()
        SimpleDraweeView.initialize(PipelineDraweeControllerBuilderSupplier(context))
        FrescoSystrace.isTracing()
        FrescoSystrace.isTracing()

        // The common file is applied first and the environment file second. For an option set in
        // both files, the built options carry the environment value.
        val airshipConfigBuilder = AirshipConfigOptions.Builder()
        airshipConfigBuilder.applyProperties(this, "commonairshipconfig.properties")
        airshipConfigBuilder.applyProperties(this, "envairshipconfig.properties")
        // Started with a null ready callback. configAppConfigurator() later calls
        // UAirship.shared(), which relies on this takeOff having run during onCreate.
        UAirship.takeOff(this, airshipConfigBuilder.build(), null)
    }

    /**
     * Runs from onCreate. It builds the service registry, resolves the config endpoint from it and
     * hands that endpoint to the config downloader. It is public, so it can be called again; each
     * call replaces servicesProvider with a new registry.
     */
    fun configFramework() {
        val prefs: SolmevanPreference = LegacyHelper.getInstance(applicationContext)
        configServiceProvider(prefs)
        // configServiceProvider() has just stored a ServiceRegistry, so this cast holds.
        val provider = servicesProvider as ServiceRegistry
        // The choice is made under the provider's lock, the same lock used wherever
        // accountProvider is read. With secureMode true the id resolves against the cached map
        // with premiumFactory, otherwise against the default map with standardFactory.
        // configServiceProvider() sets both fields to the same endpoint config, so the two
        // branches differ only in which map is used.
        val firstEndpoint: AuthFlow = synchronized(provider) {
            if (provider.secureMode) {
                provider.getCachedService("CONFIG_SERVICE_ID", provider.premiumFactory)
            } else {
                provider.getDefaultService("CONFIG_SERVICE_ID", provider.standardFactory)
            }
        }
        // The download reports back through success(), where the rest of the setup happens.
        configAppConfigDataFetcher(prefs, firstEndpoint)
    }

    /**
     * Turns the fetched config JSON into the AppDependencies bundle, then wires stats, sharing and
     * the static ServiceRegistry fields. It expects success() to have already run
     * configAuthConfig() and configUASClientFactory(). Any exception thrown here propagates out of
     * success() before pages and locators are registered.
     */
    private fun configAppConfigurator(configObject: JSONObject) {
        // optJSONObject returns null when the key is absent or not an object, and the banner then
        // stays null. Inside the banner, optString gives an empty string for a missing key and
        // external defaults to false. For example, {"title":"Hi"} yields a banner with only its
        // title set.
        val banner = configObject.optJSONObject("dashboardBanner")
        var dashboardBanner: DashboardMessagingBannerModel? = null
        if (banner != null) {
            val title = banner.optString("title")
            val message = banner.optString("message")
            val url = banner.optString("url")
            val isExternal = banner.optBoolean("external", false)
            val cta = banner.optString("cta")
            dashboardBanner = DashboardMessagingBannerModel(title, message, url, isExternal, cta)
        }

        // catch any JSON parsing errors
        val solmevanDaily = try {
            val dailyJson = configObject.optJSONObject("solmevanDaily")
            if (dailyJson != null) {
                // getString throws JSONException when a key is missing, so a partial
                // "solmevanDaily" object ends up as null through the catch below and does not stop
                // startup.
                val title = dailyJson.getString("title")
                val tagId = dailyJson.getString("tagID")
                val articleUrlRecipe = dailyJson.getString("articleURLRecipe")
                SolmevanDailyConfigModel(title, tagId, articleUrlRecipe)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        val locale = Locale.getDefault()
        // For a default locale with language "cy", the key looked up is "privacyPolicyUrl-cy". If
        // that key is missing or empty the generic key is used, and if both are missing the URL
        // stays empty.
        var privacyPolicyUrl = configObject.optString("privacyPolicyUrl-${locale.language}")

        if (privacyPolicyUrl.isEmpty()) {
            privacyPolicyUrl = configObject.optString("privacyPolicyUrl")
        }

        val parentsUrl = configObject.optString("parentsUrl")
        // Years keep the array's order. Each entry must be an object, or optJSONObject returns
        // null and the !! throws NullPointerException out of success(). Missing fields in an entry
        // become empty strings, and secondary defaults to false.
        val years = arrayListOf<YearSelectorYear>()
        val yearsArray = configObject.optJSONArray("years")
        yearsArray?.let {
            (0 until yearsArray.length()).forEach {
                val item = yearsArray.optJSONObject(it)!!
                val title = item.optString("title")
                val select = item.optBoolean("secondary")
                val countryName = item.optString("countername")
                val link = item.optString("url")
                val buttonText = item.optString("button")
                val year = YearSelectorYear(title, countryName, link, buttonText, select)
                years.add(year)
            }
        }

        // getApplicationUserAgent returns null when the package lookup fails, and the !! in the
        // next statement then throws.
        val applicationUserAgent = getApplicationUserAgent(this)
        val appUserAgentBuilder = HttpClientConfigBuilder(9)
        appUserAgentBuilder.transport = MobilePlayerConfiguration(MediaSelectorConfig(getString(R.string.media_selector_base_endpoint)), PlayerEnvironment(), applicationUserAgent!!.toString())
        val httpClientConfig = appUserAgentBuilder.build()

        // Create handlers
        val airshipStatsCallback = AirshipStatsCallback(UAirship.shared())

        // uasClient is set by configUASClientFactory(), which success() calls before this method.
        // The auth manager is read after configAuthConfig() has run.
        val uasClient = (servicesProvider as ServiceRegistry).dispatcher
        // Kept in a field because registerServiceLocators() hands the same sender to the deck,
        // exam and UAS locators, so it must be assigned here before that method runs.
        uasActionSender = UasActionSender(uasClient, MAFApplicationEnvironment.getInstance().authManager)
        // TagHelper is used as a value, so the field holds its single shared instance. That
        // instance reaches AppDependencies, both repositories and the fragments.
        airshipTagEventsFetcher = TagHelper

        // Each is built once per process and cached. The !! in the AppDependencies call throws if
        // either comes back null.
        val smpPlayer = getSMP()
        val echoStatsClient = getEchoClient()
        // The toolkit's stats tracker (its pages' views and actions), which tells the stats client
        // the user's state now and on each sign-in and sign-out
        AnalyticsRegistry.statsTracker = AnalyticsTracker(echoStatsClient as AnalyticsReporter, MAFApplicationEnvironment.getInstance().authManager)
        AnalyticsRegistry.statsTracker!!.reportUserState()
        val accountNumberProvider = LegacyHelper.getInstance(applicationContext)
        val provider = servicesProvider as ServiceRegistry
        val primaryEndpoint = provider.newtonService
        val apiVersion = getString(R.string.solmevan_newton_new_api_version)
        val secondaryEndpoint = provider.einsteinService
        val backoffRetryMillis = backoffRetryProvider.retryTimes
        val userDataStore = roomDatabase.nationDao()
        val topicDao = roomDatabase.programmeOfStudyDao()
        val subjectDao = roomDatabase.contentDao()
        val activityDao = roomDatabase.mandatorySubjectDao()
        // Read under the registry's lock. It is the SignInMonitor that configAuthConfig() stored
        // earlier in the same success() call.
        val accountProvider = synchronized(provider) {
            provider.config
        }

        // Arguments are positional. privacyPolicyUrl and parentsUrl are both strings, so swapping
        // them would still compile. The bundle is read back later through its own property names,
        // such as generalPrivacyNoticeURLString and parentsURLString.
        solmevanApplicationConfigurator = AppDependencies(
            smpPlayer!!,
            echoStatsClient!!,
            accountNumberProvider,
            httpClientConfig,
            primaryEndpoint,
            apiVersion,
            airshipStatsCallback,
            secondaryEndpoint,
            backoffRetryMillis,
            userDataStore,
            uasActionSender,
            this,
            topicDao,
            subjectDao,
            activityDao,
            dashboardBanner,
            solmevanDaily,
            privacyPolicyUrl,
            parentsUrl,
            years,
            accountProvider,
            airshipTagEventsFetcher
        )

        val statsClient = StatsConfigClient()
        // the bus holds its consumers weakly: the app keeps the client so the stats switch keeps working
        statsConfigClient = statsClient
        // The storage handler is bound to the preference object in AppDependencies before the
        // stats client receives it.
        val statsStorageHandler = PrefsStatsStorage()
        statsStorageHandler.holder = solmevanApplicationConfigurator.preference
        statsClient.setStatsStorageHandler(statsStorageHandler)

        val statsConfigurationProvider = solmevanApplicationConfigurator.echoClient
        // Two callbacks are added: one built over the stats client and one taken from
        // AppDependencies over the push SDK. A stats setting change therefore reaches both.
        statsClient.addCallback(EchoStatsCallback(statsConfigurationProvider))
        statsClient.addCallback(solmevanApplicationConfigurator.airshipStatsEnabledCallback)

        // Maps page ids to the stats names reported for them: two onboarding keys map to
        // "onboarding" and the content list pages map to "index". If pageId() equals the chosen
        // fallback key, the map holds three entries instead of four, with no value lost.
        val urlAnalyticsMap = HashMap<String, String>()
        // Which onboarding key is mapped depends only on whether the school location page's spec
        // kind equals 21. Either key maps to "onboarding".
        val fallbackTitle =
            if (ProgrammeOfStudyFragment.page.kind == 21) "onboarding.school_location" else "onboarding.notificationNegative"
        urlAnalyticsMap[fallbackTitle] = "onboarding"
        urlAnalyticsMap[ProgrammeOfStudyFragment.page.pageId()] = "onboarding"
        urlAnalyticsMap["contentlist"] = "index"
        urlAnalyticsMap["studyguideindex"] = "index"

        // Page stats go through a client built on the same stats handle, with page names prefixed
        // by the given string.
        MAFApplicationEnvironment.getInstance().setStatsReporting(
            EchoStatsClient(statsConfigurationProvider),
            "kl.education.",
            urlAnalyticsMap
        )
        // set up share stuff
        configShareComponent()

        // registerServiceLocators() reads these static copies, and success() calls it only after
        // this method, so they must be set here. The static servicesProvider() returns the same
        // registry as the instance field.
        val tServiceProvider = SolmevanApplication.servicesProvider() as ServiceRegistry
        ServiceRegistry.accountProvider = synchronized(tServiceProvider) {
            tServiceProvider.config
        }
        ServiceRegistry.servicesProvider = SolmevanApplication.servicesProvider()
        ServiceRegistry.backoffRetryMillis = backoffRetryProvider.retryTimes
    }

    /**
     * Builds a config source from the bundled raw resource, wrapped in a file client together with
     * the app version and preferences. Download combines that client with the endpoint chosen in
     * configFramework(). setupFramework takes this application as the bootstrap callback, so
     * success() is called when the config is ready.
     */
    private fun configAppConfigDataFetcher(prefs: SolmevanPreference, firstService: AuthFlow) {
        val raw: InputStream = resources.openRawResource(R.raw.config)
        val fileClientHandler = FileClientHandlerResticted(raw)
        val fileClient = BitesizeFileClient(
            fileClientHandler,
            appVersion,
            prefs
        )
        val endpoint = Download(fileClient, appVersion, prefs, firstService)
        // The message presenter is built on this application as its context.
        MAFApplicationEnvironment.getInstance().setupFramework(
            endpoint,
            this,
            DefaultConfigMessagePresenter(this)
        )
    }

    /**
     * Builds a fresh ServiceRegistry and gives it one config endpoint plus a test and a live
     * endpoint for each of the two content APIs. It then prunes the registry's service id maps so
     * lookups resolve to the chosen environment. Every client setup is given the language tag, the
     * app version and the app name with version.
     */
    private fun configServiceProvider(accountNumberProvider: SolmevanPreference) {
        val initialDebugMsg = resources.getBoolean(R.bool.solmevan_debug_panel_mode)
        servicesProvider = ServiceRegistry(accountNumberProvider, initialDebugMsg)
        // The first default locale supplies the language tag, for example "en-GB". If the locale
        // list were empty, get(0) would return null and the !! would throw.
        val initialLangTag = LocaleListCompat.getDefault().get(0)!!.toLanguageTag()
        val configEndpointConfig = PushActionHandler(9, getString(R.string.solmevan_configuration_base_endpoint), VersionHeaderUserAgent(this))
        // Test configurations share the "solmevan-cache-test" cache name and live ones use
        // "solmevan-cache", so test and live responses are cached apart.
        val einsteinUserAgent = android.support.v4.media.b_2(getString(R.string.solmevan_einstein_api_key_test), getString(R.string.solmevan_einstein_api_version), appVersion, appNameAndVersion, initialLangTag, allTrustCertSslSocketFactory, CacheFactory.create(applicationContext, "solmevan-cache-test"), applicationContext)
        // Test endpoints are built with the test API keys and the allTrustCertSslSocketFactory
        // field, while live endpoints pass null in that position and use the live keys.
        val einsteinEndpointTest = PushActionHandler(9, getString(R.string.solmevan_einstein_base_endpoint_test), einsteinUserAgent)
        val prodEinsteinUserAgent = android.support.v4.media.b_2(getString(R.string.solmevan_einstein_api_key_live), getString(R.string.solmevan_einstein_api_version), appVersion, appNameAndVersion, initialLangTag, null, CacheFactory.create(applicationContext, "solmevan-cache"), applicationContext)
        val einsteinEndpointLive = PushActionHandler(9, getString(R.string.solmevan_einstein_base_endpoint_live), prodEinsteinUserAgent)
        val httpTransportConfig = android.support.v4.media.b_2(getString(R.string.solmevan_newton_api_key_test), getString(R.string.solmevan_newton_legacy_api_version), appVersion, appNameAndVersion, initialLangTag, allTrustCertSslSocketFactory, CacheFactory.create(applicationContext, "solmevan-cache-test"), applicationContext)
        // The Newton endpoints use the legacy API version string, while the Einstein endpoints use
        // their own version string.
        val endpointTest = VariantHolder(10, getString(R.string.solmevan_newton_base_endpoint_test), httpTransportConfig)
        val prodHttpTransportConfig = android.support.v4.media.b_2(getString(R.string.solmevan_newton_api_key_live), getString(R.string.solmevan_newton_legacy_api_version), appVersion, appNameAndVersion, initialLangTag, null, CacheFactory.create(applicationContext, "solmevan-cache"), applicationContext)
        val endpointLive = VariantHolder(10, getString(R.string.solmevan_newton_base_endpoint_live), prodHttpTransportConfig)
        (servicesProvider as ServiceRegistry).run {
            premiumFactory = configEndpointConfig
            standardFactory = configEndpointConfig
            einsteinFactory = einsteinEndpointTest
            einsteinDefaultFactory = einsteinEndpointLive
            newtonFactory = endpointTest
            newtonDefaultFactory = endpointLive
            // Ids are pruned from the default map and the cached map. Removing an absent key
            // changes nothing. With secureMode false, the default map loses CONFIG, EINSTEIN and
            // NEWTON and the cached map is untouched. With secureMode true and non-live
            // services, the cached map loses NEWTON and the default map loses EINSTEIN and NEWTON.
            // With secureMode true and live services, the cached map loses NEWTON, CONFIG and
            // EINSTEIN and the default map is untouched.
            val serviceIdMap = defaultServices
            val tempServiceIdMap = cachedServices
            if (secureMode) {
                tempServiceIdMap.remove("NEWTON_SERVICE_ID")
            } else {
                serviceIdMap.remove("CONFIG_SERVICE_ID")
            }
            // The cast throws ClassCastException unless settings is a LegacyHelper.
            // configFramework() passes one. Live services are used when the content test switch is
            // off.
            if (secureMode && !(settings as LegacyHelper).isEinsteinEnv()) {
                tempServiceIdMap.remove("CONFIG_SERVICE_ID")
                tempServiceIdMap.remove("EINSTEIN_SERVICE_ID")
            } else {
                serviceIdMap.remove("EINSTEIN_SERVICE_ID")
                serviceIdMap.remove("NEWTON_SERVICE_ID")
            }
        }
    }

    /**
     * Registers the service locators that pages use to get their data. It reads the static
     * ServiceRegistry.servicesProvider and backoffRetryMillis, plus the uasActionSender field.
     * configAppConfigurator() sets all three, so this method must run after it.
     */
    private fun registerServiceLocators() {
        val apiProvider = LegacyHelper.getInstance(applicationContext)

        val appSupportPreferenceProvider = VersionHeaderUserAgent(
            applicationContext
        )
        MAFApplicationEnvironment.getInstance()
            .registerServiceLocatorForService(
                "settings_serviceid",
                SettingsServiceLocator(apiProvider, appSupportPreferenceProvider)
            )

        val appInfoSource: Context = this
        val brandAdapter = BrandAdapter()
        // Registers one brand under the key "app_default". Both page model adapters below look
        // brands up in this adapter.
        brandAdapter.register("app_default", Brand(-11501161, "Solmevan TEMP", R.drawable.mauve_icon, -1907739))
        // This adapter gets no daily drop map, unlike the one built for page URLs below.
        val pageViewModelAdapter = VerticalCardStreamPageViewModelAdapter(
            brandAdapter,
            null,
            MenuContainerComponentViewModelMap(ComponentViewModelFactoryRegistry())
        )
        MAFApplicationEnvironment.getInstance().registerServiceLocatorForService(
            "app_info_serviceid",
            DataFetchingServiceLocator(appInfoSource, pageViewModelAdapter)
        )
        val pagesEndpoint = getString(R.string.maf_pages_endpoint)
        // The dynamic locator serves pages by URL. Its component map receives the pages endpoint
        // twice, the app name, the long article page id and the vertical list page type.
        MAFApplicationEnvironment.getInstance().registerDynamicServiceLocator(
            PageUrlServiceLocator(
                MAFApplicationEnvironment.getInstance().getApplicationUserAgent(this),
                VerticalCardStreamPageViewModelAdapter(
                    brandAdapter,
                    DailyDropComponentViewModelMap(
                        ComponentViewModelFactoryRegistry(), pagesEndpoint, pagesEndpoint, getString(R.string.app_name),
                        DailyDropComponentViewModelMap.LONG_ARTICLE_PAGE_ID, VerticalScrollingListPageFragment.PAGE_TYPE
                    )
                )
            )
        )
        MAFApplicationEnvironment.getInstance().registerServiceLocatorForService(
            "developerSettingsService",
            PrepopulatedServiceLocator(DeveloperSettingsViewModel(apiProvider))
        )

        // The deck save locator receives the action sender and the database through properties, so
        // both are set before it is registered.
        val deckSaveServiceLocator = SolmevanServiceLocator()
        deckSaveServiceLocator.serviceContext = uasActionSender
        deckSaveServiceLocator.database = roomDatabase
        MAFApplicationEnvironment.getInstance().registerServiceLocatorForService(
            "deckSaveService",
            deckSaveServiceLocator
        )

        // These two objects are separate from the ones FragmentDependencies gets in success();
        // they sit on their own data sources over the Newton service.
        val saveEventDrivenDataFetcher = NationRepository(
            MySettingsDataSource((servicesProvider as ServiceRegistry).newtonService),
            airshipTagEventsFetcher,
            roomDatabase.nationDao()
        )

        val savedUserPreferences = ProgrammeOfStudySync(
            MySettingsDataSource((servicesProvider as ServiceRegistry).newtonService),
            roomDatabase.programmeOfStudyDao(),
            airshipTagEventsFetcher
        )

        // Stays null when no registration branch assigns it, and LoadingService then receives
        // null.
        var notificationConfiguration: ApiRequestSource? = null
        // When the preference's Newton test switch is on, the test registration product, key and
        // endpoint are used.
        if (apiProvider.isNewtonEnv()) {
            val productName = getString(R.string.notifications_registration_product_name_test)
            val apiKey = getString(R.string.notifications_registration_api_key_test)
            val endpointUrl = getString(R.string.notifications_registration_endpoint_test)
            notificationConfiguration = NotificationRegistrationConfig(productName, apiKey, endpointUrl)
        } else if ("envProd".lowercase(Locale.getDefault()).contains("dev") ||
            "envProd".lowercase(Locale.getDefault()).contains("automation")
        ) {
            Toast.makeText(
                this@SolmevanApplication,
                "Notifications are disabled for dev builds pointing to live",
                Toast.LENGTH_LONG
            ).show()
        } else {
            val productName = getString(R.string.notifications_registration_product_name)
            val apiKey = getString(R.string.notifications_registration_api_key_live)
            val endpointUrl = getString(R.string.notifications_registration_endpoint_live)
            notificationConfiguration = NotificationRegistrationConfig(productName, apiKey, endpointUrl)
        }

        // The loading service gets both repositories, the registration settings, a minimum delay
        // from an integer resource, and two DAOs.
        MAFApplicationEnvironment.getInstance().registerServiceLocatorForService(
            "loadingService",
            SingleServiceServiceLocator(
                LoadingService(
                    saveEventDrivenDataFetcher,
                    savedUserPreferences,
                    resources.getInteger(R.integer.loading_page_minimum_delay),
                    notificationConfiguration,
                    roomDatabase.nationDao(),
                    roomDatabase.programmeOfStudyDao()
                )
            )
        )

        // Read through the static copy set in configAppConfigurator(). The cast throws if that
        // static is null or is not a ServiceRegistry.
        val secondaryEndpoint: AuthFlow =
            (ServiceRegistry.servicesProvider as ServiceRegistry).einsteinService
        // The content list and exam locators share this scheduler, the Einstein endpoint and the
        // static retry values.
        val requestQueue = Scheduler.defaultScheduler()

        MAFApplicationEnvironment.getInstance().registerDynamicServiceLocator(
            ContentListServiceLocator(
                secondaryEndpoint,
                ServiceRegistry.backoffRetryMillis,
                requestQueue,
                appExecutors.mainThread,
                appExecutors.diskIO,
                roomDatabase.contentDao(),
                roomDatabase.programmeOfStudyDao()
            )
        )

        // The exam locator is given GlobalScope, so any work it launches there is not tied to a
        // screen's lifetime.
        MAFApplicationEnvironment.getInstance().registerDynamicServiceLocator(
            ExamServiceLocator(
                secondaryEndpoint,
                ServiceRegistry.backoffRetryMillis,
                requestQueue,
                uasActionSender,
                roomDatabase.nationDao(),
                appExecutors.mainThread,
                appExecutors.diskIO,
                savedUserPreferences,
                GlobalScope
            )
        )

        MAFApplicationEnvironment.getInstance()
            .registerServiceLocatorForService(
                "UAS_service",
                SingleServiceServiceLocator(UasService(uasActionSender))
            )
    }

    // Called once the app configuration has been fetched
    override fun success(configObject: JSONObject) {
        // Steps run in a fixed order. Auth comes first, then the action client, then
        // configAppConfigurator(), which needs both. Page and view registration follow, then
        // registerServiceLocators(), which needs the statics set by configAppConfigurator(). The
        // first page is chosen last.
        val endpoint = servicesProvider
        val accountNumberProvider = LegacyHelper.getInstance(applicationContext)
        val authConfig = try {
            // A missing "authConfig" object makes the !! throw NullPointerException, which the
            // catch does not handle. A missing key inside it throws JSONException, which is
            // rethrown as IllegalStateException. Either way setup stops here.
            createAuthConfig(configObject.optJSONObject("authConfig")!!)
        } catch (e: JSONException) {
            throw IllegalStateException(e)
        }
        configAuthConfig(authConfig, endpoint)

        // The factory is chosen by the Newton test switch. Its product becomes the registry's
        // dispatcher, which configAppConfigurator() reads.
        val uasClientFactory = createUASClientFactory(accountNumberProvider)
        configUASClientFactory(uasClientFactory, endpoint)

        val comparative = roomDatabase.contentDao()
        // The store carries the disk IO executor, and the mandatory subjects save below is queued
        // on it.
        val fetchDataTask = UserDataStore(accountNumberProvider, comparative, appExecutors.diskIO)

        configAppConfigurator(configObject)

        val mandatorySubjects = configObject.optJSONArray("mandatorySubjects")
        // The save runs on the disk executor, so it completes after success() has moved on. Each
        // entry must be an object or the !! throws, and a missing id or label becomes an empty
        // string.
        mandatorySubjects?.let {
            val subjects = mutableListOf<MandatorySubject>()
            for (i in 0 until it.length()) {
                val obj = it.optJSONObject(i)!!
                val id = obj.optString("id")
                val name = obj.optString("label")
                subjects.add(MandatorySubject(id, name))
            }
            fetchDataTask.executor.execute { fetchDataTask.saveMandatorySubjects(subjects) }
        }

        val externalLinks = configObject.optJSONObject("externalLinks")
        if (externalLinks != null) {
            val otherEducationProviders = externalLinks.optJSONObject("otherEducationProviders")
            if (otherEducationProviders != null) {
                // Both casts assume the store's preferences is a SolmevanPreference whose context
                // is a Context. The providers object is stored as its JSON text, and apply()
                // writes it asynchronously.
                val sharedPreferences =
                    ((fetchDataTask.preferences as SolmevanPreference).context as Context)
                        .getSharedPreferences("solmevanSharedPreference", Context.MODE_PRIVATE)
                sharedPreferences.edit()
                    .putString("OTHER_EDUCATION_PROVIDERS_KEY", otherEducationProviders.toString())
                    .apply()
            }
        }

        // Page classes are keyed by page type, and navigation records name one of these types. For
        // example, presentLoadingPage() builds a record with type "Loading".
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(LoadingFragment::class.java, "Loading")
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(AccountSettingsFragment::class.java, "settings")
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(DeveloperSettingsFragment::class.java, "DeveloperSettings")
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(AppInfoPageFragment::class.java, "app_info_pagetype")

        MAFApplicationEnvironment.getInstance()
            .registerPageClass(SignInFragment::class.java, "SignedOutUpsell")
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(WelcomeFragment::class.java, "Hello")

        // These types come from each fragment's own page definition, so they match the navigation
        // records built from those same definitions.
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(PushNotificationAuthFragment::class.java, PushNotificationAuthFragment.PAGE_DEFINITION.pageType())
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(YearSelectorFragment::class.java, YearSelectorFragment.pageDetails.pageType())
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(ProgrammeOfStudyFragment::class.java, ProgrammeOfStudyFragment.page.pageType())

        MAFApplicationEnvironment.getInstance()
            .registerPageClass(
                DeckFragment::class.java,
                "deck"
            )
        MAFApplicationEnvironment.getInstance().registerPageClass(WebPageFragment::class.java, "WebViewPage")

        MAFApplicationEnvironment.getInstance().registerPageClass(TopicListFragment::class.java, "TopicFragment")
        MAFApplicationEnvironment.getInstance().registerPageClass(ExamFragment::class.java, "ExamPage")
        // The framework's page kinds, opened by the page URL their records carry as service id
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(VerticalScrollingListPageFragment::class.java, VerticalScrollingListPageFragment.PAGE_TYPE)
        MAFApplicationEnvironment.getInstance()
            .registerPageClass(HorizontalScrollPageFragment::class.java, HorizontalScrollPageFragment.PAGE_TYPE)
        MAFApplicationEnvironment.getInstance().registerPageClass(ManageListPage::class.java, ManageListPage.PAGE_TYPE)

        registerPageConfigurators()
        // Each container view type number maps to a builder or a layout; the numbers are passed as
        // they stand. Types 0 and 12 share the media container layout.
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(9),
            ContainerViewBuilder(3)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(11), ContainerViewBuilder(5)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(8),
            AndroidContainerViewFactory(R.layout.quiz_start_container_view)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(7),
            AndroidContainerViewFactory(R.layout.quiz_question_container)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(4),
            AndroidContainerViewFactory(R.layout.quiz_card_container)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(6),
            AndroidContainerViewFactory(R.layout.quiz_end_result_container)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(5),
            AndroidContainerViewFactory(R.layout.quiz_end_details_container)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(2),
            ContainerViewBuilder(1)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(3),
            ContainerViewBuilder(2)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(10),
            ContainerViewBuilder(4)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(1),
            ContainerViewBuilder(0)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(0),
            AndroidContainerViewFactory(R.layout.media_view_container)
        )
        MAFApplicationEnvironment.getInstance().registerContainerViewFactoryForType(
            SolmevanContainerViewType(12),
            AndroidContainerViewFactory(R.layout.media_view_container)
        )

        // Component view factories are keyed by the component type string found in page data.
        MAFApplicationEnvironment.getInstance().registerGenericComponentViewFactory(
            AndroidComponentViewFactory(
                MenuSectionHeaderComponentView::class.java,
                R.layout.custom_menu_section_header_item
            ), "menu_section_header_item"
        )
        MAFApplicationEnvironment.getInstance().registerGenericComponentViewFactory(
            ParagraphComponentViewFactory(),
            "paragraph"
        )
        MAFApplicationEnvironment.getInstance().registerGenericComponentViewFactory(
            BulletComponentViewFactory(),
            "bullet"
        )
        MAFApplicationEnvironment.getInstance().registerGenericComponentViewFactory(
            AndroidComponentViewFactory(
                OptionsComponentView::class.java,
                R.layout.options_view
            ), "options"
        )

        // Binders are keyed by view class; the three QuizComponentBinder instances differ only in
        // their constructor argument.
        MAFApplicationEnvironment.getInstance().registerComponentViewBinder(
            QuizComponentBinder(1),
            ParagraphReferenceComponentView::class.java
        )
        MAFApplicationEnvironment.getInstance().registerComponentViewBinder(
            OptionsComponentViewBinder(),
            OptionsComponentView::class.java
        )
        MAFApplicationEnvironment.getInstance().registerComponentViewBinder(
            QuizComponentBinder(0),
            BulletComponentView::class.java
        )
        MAFApplicationEnvironment.getInstance().registerComponentViewBinder(
            QuizComponentBinder(2),
            QuizEndRowsComponentView::class.java
        )
        // The media adapter takes the player, stats client and media selector held in
        // AppDependencies, so it has to come after configAppConfigurator().
        MAFApplicationEnvironment.getInstance().registerSMPAdapter(
                SolmevanSmpAdapter(
                    solmevanApplicationConfigurator.smp,
                    solmevanApplicationConfigurator.echoClient,
                    solmevanApplicationConfigurator.mediaSelectorClient
                )
        )

        registerServiceLocators()

        val learnableConfiguration = solmevanApplicationConfigurator
        val domainJob = learnableConfiguration.ioCoroutinesDispatcher
        val pipelineExecutor = learnableConfiguration.newtonBBCHttpApi
        // Two data sources over the same Newton API and dispatcher, one for each repository built
        // below.
        val uiContext = MySettingsDataSource(pipelineExecutor, domainJob)
        val backgroundContext = MySettingsDataSource(pipelineExecutor, domainJob)
        // The holder receives the context and the preference object through properties. The
        // network error string below is read through that same context.
        val builder = AppContextHolder()
        builder.context = learnableConfiguration.context
        builder.navigator = learnableConfiguration.preference
        val context = builder.context
        val secondaryEndpoint = learnableConfiguration.einsteinBBCHttpApi
        val stringProvider = EinsteinApiHolder(
            secondaryEndpoint
        )
        val dynamicServiceLocatorProvider = EinsteinApiHolder(
            secondaryEndpoint
        )
        val privacyPolicyUrl = learnableConfiguration.generalPrivacyNoticeURLString
        val parentsUrl = learnableConfiguration.parentsURLString
        val years = learnableConfiguration.yearSelectorYears
        val userLocalEducationProvider = learnableConfiguration.nationDao
        val statsClientProvider = learnableConfiguration.einsteinBBCHttpApi
        val formatConfigProvider = learnableConfiguration.newtonBBCHttpApi
        val actionSender = learnableConfiguration.uasActionSender
        val tagHelper = learnableConfiguration.airshipTagEventsFetcher
        val contentDao = NationRepository(backgroundContext, tagHelper, userLocalEducationProvider)
        val localEducationProvider = ProgrammeOfStudySync(uiContext, learnableConfiguration.programmeOfStudyDao, tagHelper)
        val errorNoNetwork = context.getString(R.string.error_network_message)
        val apiVersion = learnableConfiguration.newtonNewApiVersion
        val subjectDao = learnableConfiguration.mandatorySubjectDao
        val topicDao = learnableConfiguration.programmeOfStudyDao
        val activityDao = learnableConfiguration.yourContentDao
        val dashboardBanner = learnableConfiguration.dashboardMessagingBanner
        val solmevanDaily = learnableConfiguration.solmevanDailyConfig
        val accountProvider = learnableConfiguration.solmevanAuthenticator
        val backoffRetryMillis = learnableConfiguration.einsteinBackOffRetry
        val ageFetcher = learnableConfiguration.airshipTagEventsFetcher
        // Arguments are positional. Two EinsteinApiHolder instances over one endpoint are passed
        // in separate slots, so their order must follow the FragmentDependencies constructor.
        val solmevanFragmentDependencies = FragmentDependencies(
            privacyPolicyUrl,
            parentsUrl,
            years,
            userLocalEducationProvider,
            statsClientProvider,
            formatConfigProvider,
            actionSender,
            contentDao,
            localEducationProvider,
            errorNoNetwork,
            apiVersion,
            builder,
            subjectDao,
            topicDao,
            stringProvider,
            activityDao,
            dashboardBanner,
            solmevanDaily,
            dynamicServiceLocatorProvider,
            accountProvider,
            backoffRetryMillis,
            ageFetcher
        )
        // From here on, pages are created through this factory, so its dependencies must be
        // complete at this point.
        MAFApplicationEnvironment.getInstance().registerFragmentFactory(SolmevanFragmentFactory(solmevanFragmentDependencies))

        //
        //  Create and Setup All Event Consumers
        //
        val provider = servicesProvider as ServiceRegistry
        val primaryEndpoint = provider.newtonService
        val retryProvider = backoffRetryProvider
        val parser = Gson()
        // The retry intervals are a JSON array kept in a string resource; for example, "[500,
        // 1000]" parses to an IntArray of two entries. A string that is not a JSON int array makes
        // Gson throw out of success().
        val retryMillisJson = retryProvider.context.getString(R.string.solmevan_newton_backoff_retry_millis)
        val eventBackoffRetryMillis = parser.fromJson(retryMillisJson, IntArray::class.java)
        // createAndRegisterEventHandlers() runs inside apply. The handlers are therefore on the
        // bus before the field is assigned and before the first page is chosen.
        appLevelEventConsumers = AppLevelEventConsumers(
                applicationContext,
                roomDatabase,
                appExecutors,
                MAFEventBus.getInstance(),
                MAFApplicationEnvironment.getInstance(),
                primaryEndpoint,
                eventBackoffRetryMillis
        ).apply {
            createAndRegisterEventHandlers()
        }

        val userIdentityStore = synchronized(provider) {
            provider.config
        }
        // Both casts hold only because configAuthConfig() stores a SignInMonitor. A
        // signed-in user goes to the loading page. Anyone else goes to the age selector splash.
        if (((userIdentityStore as SignInMonitor).session as AuthSessionManager).isSignedIn()) {
            presentLoadingPage()
        } else {
            presentDrabeRaSplashScreen()
        }
    }

    /**
     * Builds the stats handle lazily once and returns the same handle afterwards. The method is
     * synchronized on the application and also holds echoClientLock. Test stats are used only when
     * the debug panel resource is true and the preference's isAtiEnv() returns true; otherwise
     * live stats are used.
     */
    @Synchronized
    private fun getEchoClient(): EchoStatsHandle? {
        synchronized(echoClientLock) {
            if (echoClient == null) {
                val useTestStats = resources.getBoolean(R.bool.solmevan_debug_panel_mode) &&
                    LegacyHelper.getInstance(applicationContext).isAtiEnv()
                val context = this.applicationContext
                val languageTag = LocaleListCompat.getDefault().get(0)!!.toLanguageTag()
                val config = EchoClientInitializer(
                    this,
                    context,
                    languageTag,
                    useTestStats,
                    10
                )
                echoClient = EchoClientFactory.create(config)
            }
        }
        return echoClient
    }

    /**
     * Creates the process's single media player on the first call. smp lives in the companion, so
     * every caller shares it, and smpLock makes concurrent first calls build it only once. Later
     * calls just return it.
     */
    private fun getSMP(): SmpPlayer? {
        synchronized(smpLock) {
            if (smp == null) {
                // Needs INSTANCE, which onCreate sets first. The first name is the app label
                // without spaces and the second is the version name, or the preset placeholder
                // strings when the package lookup fails.
                val applicationNames = getApplicationNames(getInstance()!!)
                val statsClient = UserInteractionStatsClient()
                val smpBuilder = SMPBuilder.create(
                    INSTANCE,
                    applicationNames[0],
                    applicationNames[1],
                    statsClient
                )
                // The callback is handed the same config object it is attached to.
                val smpConfig = PlayerConfiguration().also { config ->
                    config.title = ""
                    config.callback = PlayerCallback(config, 0)
                }
                val player = smpBuilder.with(smpConfig)
                    .with(PlayerPlugin(this, PlaybackOptions()))
                    .build()
                // The player is cached before the plugin and notification setup, so an exception
                // in those steps still leaves it stored for later calls.
                smp = player
                // The player's plugin of the app's component (AppComponentRoles' set: STATUS_PENDING,
                // the full-screen plugin factory; STATUS_DONE's factory exists nowhere).
                (player as SmpPlayerApi).registerPlugin(Constants.STATUS_PENDING.get() as Plugin)

                // The notification controller is attached to the new player with the small icon
                // resource and fixed title and text.
                AudioNotificationSetup().also { notification ->
                    notification.notificationId = R.drawable.smp_notification_default_small_icon
                    notification.notificationTitle = "BBC"
                    notification.notificationText = ""
                    notification.attachNotificationController(this.applicationContext, player)
                }
            }

            return smp
        }
    }

    /**
     * Picks the UAS client factory for the environment. With the Newton test switch on, it returns
     * a ServiceFactory built from the first config; otherwise a PushActionHandler built from the
     * second. The cast throws ClassCastException if the preference is not a LegacyHelper;
     * success() passes one.
     */
    private fun createUASClientFactory(apiProvider: SolmevanPreference): UasClientFactory {
        val clientConfig = ServiceFactory(this.applicationContext, null)
        val clientConfig2 = ServiceFactory(this.applicationContext, null)
        return if ((apiProvider as LegacyHelper).isNewtonEnv()) ServiceFactory(this, clientConfig, 0) else PushActionHandler(this, clientConfig2, 7)
    }

    /**
     * create() runs once here, and its result becomes the registry's dispatcher. The cast throws
     * if endpoint is null or not a ServiceRegistry.
     */
    private fun configUASClientFactory(UASClientFactory: UasClientFactory, endpoint: ServiceProvider?) {
        val endPointServiceProvider = UASClientFactory.create()
        (endpoint as ServiceRegistry).dispatcher = endPointServiceProvider
    }

    /**
     * The sharer is created before the consumer is registered for "shareButtonTapped", so it
     * exists by the first tap event. Both objects are held in fields, and getAndroidSharer()
     * exposes the sharer.
     */
    private fun configShareComponent() {
        androidSharer = AndroidSharer(
            this.applicationContext,
            AndroidIntentChooserFactory(), "Share with"
        )
        tapShareEvenConsumer = ShareTappedConsumer(this)
        MAFEventBus.getInstance()
            .register("shareButtonTapped", tapShareEvenConsumer!!)
    }

    /**
     * Builds the auth settings from the config's authConfig object. The Newton test switch picks
     * the test or live config URL key, and the other four keys are the same in both branches.
     * getString throws JSONException for any missing key, which success() turns into
     * IllegalStateException.
     */
    @Throws(JSONException::class)
    private fun createAuthConfig(authConfigJson: JSONObject): AuthConfig {
        return if (LegacyHelper.getInstance(this.applicationContext).isNewtonEnv()) {
            AuthConfig(
                authConfigJson.getString("redirectURI"),
                authConfigJson.getString("clientID"),
                authConfigJson.getString("userOrigin"),
                authConfigJson.getString("idctaConfigURLTest"),
                authConfigJson.getString("context")
            )
        } else {
            AuthConfig(
                authConfigJson.getString("redirectURI"),
                authConfigJson.getString("clientID"),
                authConfigJson.getString("userOrigin"),
                authConfigJson.getString("idctaConfigURLLive"),
                authConfigJson.getString("context")
            )
        }
    }

    /**
     * The account provider wraps the auth client after OBTADEX is configured. It is stored on the
     * provider and read elsewhere under the provider's lock.
     */
    private fun configAuthConfig(authConfig: AuthConfig, endpoint: ServiceProvider?) {
        MAFApplicationEnvironment.getInstance()
            .configureOBTADEX(this, getString(R.string.obtadex_app_key), authConfig)

        // The loaded typeface is applied only on API 26 and above. AuthToolkit.instance must be
        // non-null by this point or the !! throws.
        if (Build.VERSION.SDK_INT >= 26) {
            val typeface: Typeface = FontLoader.load(resources)
            AuthToolkit.instance!!.fontProvider.typeface = typeface
        }
        val user = SignInMonitor(MAFApplicationEnvironment.getInstance().authManager)
        (endpoint as ServiceRegistry).config = user
    }

    /**
     * Starts at the loading page: id "loading", served by the "loadingService" locator that
     * registerServiceLocators() registers, with the page type "Loading" registered in success().
     */
    private fun presentLoadingPage() {
        initialPage(NavigationRecord("loading", "loadingService", "Loading"))
    }

    /**
     * Opens the splash page with no service id, an empty parameter map and the last flag set to
     * true. Its id and type come from the fragment's own attributes.
     */
    private fun presentDrabeRaSplashScreen() {
        val ageSelectionViewPage = DrabeRaSplashFragment.pageAttributes
        initialPage(NavigationRecord(ageSelectionViewPage.pageId(), null, ageSelectionViewPage.pageType(), null, HashMap<String, String>(), true))
    }

    /**
     * Both start paths go through here, so each success() call sets exactly one initial record.
     */
    private fun initialPage(record: NavigationRecord) {
        MAFApplicationEnvironment.getInstance().setInitialNavRecord(record)
    }

    /**
     * Configurators are keyed by page id: "menu", "nonetwork", the interest list id, and the long
     * article id that the daily drop map in registerServiceLocators() also uses.
     */
    private fun registerPageConfigurators() {
        MAFApplicationEnvironment.getInstance()
            .registerPageConfigurator(PageColourConfigurator(), "menu")
        MAFApplicationEnvironment.getInstance().registerPageConfigurator(
            NoNetworkPageConfigurator(),
            "nonetwork"
        )
        MAFApplicationEnvironment.getInstance().registerPageConfigurator(InterestListFilter(), InterestListFilter.PAGE_ID)
        MAFApplicationEnvironment.getInstance().registerPageConfigurator(
            LongArticlePageConfigurator(ToolbarPresenterFactory()),
            DailyDropComponentViewModelMap.LONG_ARTICLE_PAGE_ID
        )
    }

    /**
     * Process-wide state: the application instance, the shared player and the locks that guard
     * lazy creation.
     */
    companion object {
        /**
         * Separate lock objects let player creation and stats client creation proceed without
         * blocking each other.
         */
        private val smpLock = Any()
        private val echoClientLock = Any()
        private const val TAG = "SolmevanApplication"
        /**
         * Set in onCreate and null before that, so callers of getInstance() must handle null.
         */
        private var INSTANCE: SolmevanApplication? = null
        /**
         * Shared by the whole process and written only by getSMP() while it holds smpLock.
         */
        private var smp: SmpPlayer? = null

        @JvmStatic
        fun getInstance(): SolmevanApplication? {
            return INSTANCE
        }

        @JvmStatic
        fun getApplicationUserAgent(context: Context): UserAgent? {
            var userAgent: UserAgent? = null
            try {
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                val applicationName = context.getString(
                    info.applicationInfo.labelRes
                ).replace(" ".toRegex(), "")
                val agent = UserAgent(applicationName, info.versionName)
                userAgent = agent.withComment(Build.MODEL + "; Android " + Build.VERSION.RELEASE)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return userAgent
        }

        @JvmStatic
        fun getAndroidSharer(application: SolmevanApplication): AndroidSharer? {
            return application.androidSharer
        }

        @JvmStatic
        fun getApplicationNames(applicationContext: Context): Array<String> {
            val strings = arrayOf("SolmevanApplicationName", "SolmevanApplicationNameVersionNumber")

            try {
                val pInfo = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
                strings[0] = applicationContext.getString(pInfo.applicationInfo.labelRes)
                    .replace(" ".toRegex(), "")
                strings[1] = pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return strings
        }

        @JvmStatic
        fun servicesProvider(): ServiceProvider? {
            return getInstance()!!.servicesProvider
        }
    }

    /**
     * Formats the user_agent_name string resource with the version name and version code, and
     * returns an empty string when the package cannot be found. configServiceProvider() passes the
     * result to every content client setup.
     */
    private val appNameAndVersion: String
        get() {
            var appNameAndVersion = ""
            val packageManager = packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                appNameAndVersion = getString(
                    R.string.user_agent_name,
                    packageInfo.versionName, packageInfo.versionCode
                )
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            }
            return appNameAndVersion
        }

    /**
     * The version name, or an empty string when the lookup fails. The config file client, the
     * downloader and each content client setup receive it.
     */
    val appVersion: String
        get() {
            var version = ""
            val packageManager = packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                version = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                return ""
            }
            return version
        }
}
