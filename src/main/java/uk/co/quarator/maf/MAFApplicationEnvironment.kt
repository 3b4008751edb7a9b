package uk.co.quarator.maf

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.b0_2

import adapters.ObserverAdapter

import allowlist.AllowListProvider

import auth.AuthConfig
import auth.AuthManager
import app.auth.AuthSessionManager
import app.auth.FirebaseTokenProvider

import auth.toolkit.ActivityLifecycleTracker
import auth.toolkit.AuthHttpRequestBuilder
import auth.toolkit.AuthManagerHolder
import auth.toolkit.AuthToolkit
import auth.toolkit.AuthToolkitDependencies
import authtoolkit.AuthToolkitVersionStatSender
import auth.toolkit.DeviceDeregistrationTask
import auth.toolkit.ErrorReporter
import auth.toolkit.ForegroundMonitor
import auth.toolkit.PendingTasks
import authtoolkit.PreferencesName
import auth.toolkit.RemoteConfigRepository
import auth.toolkit.SessionEventListener
import authtoolkit.SessionRefresher
import authtoolkit.SignInStatSender
import authtoolkit.SignedInStateProvider
import auth.toolkit.TokenRefreshScheduler

import autosignin.AutoSignInRepository

import com.google.firebase.messaging.v_2
import com.google.firebase.messaging.x_2

import app.holder.AppConfig
import config.RegistrationRequestFactory

import app.core2.ContentConverters

import cookies.CookieFilteringClient

import crypto.StoreCipher

import app.player.Dispatcher

import federated.BrowserAvailability
import federated.BrowserFlowHandler
import app.customtab.RedirectConfig

import flow.FederatedFlowPresenter

import fonts.DefaultFontProvider

import remotedata.HttpClient

import httpclient.HttpClientBuilder

import session.IdctaConfigRepository
import idcta.IdctaConfigStore

import instances.InstanceHolder

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import launcher.SignInLauncher

import app.autosignin.LoginProviderReader
import loginprovider.LoginProviderWriter
import loginprovider.SignInStateRestorer

import network.NetworkClient

import notificationrequests.RegistrationRequestBuilder

import app.profile.ApiRequestSource
import notifications.NotificationAuthListener
import notifications.NotificationRegistrar
import notifications.NotificationRegistrationCallback

import org.json.JSONObject

import requests.RequestExecutor

import scheduling.SchedulerCallback

import signin.AuthManager as SignInAuthManager

import signout.PreSignOutTaskRegistry

import tasks.MonitorTask

import tokens.TokenRefreshService

import uk.co.quarator.authtoolkit.federatedFlow.AuthFederatedFlowProvider
import uk.co.quarator.authtoolkit.federatedFlow.AuthTokenProvider
import uk.co.quarator.authtoolkit.federatedFlow.FederatedAuthenticationFlow
import uk.co.quarator.authtoolkit.federatedFlow.IdentityTokenUserDetailsExtractor
import uk.co.quarator.httpclient.useragent.UserAgent
import uk.co.quarator.iDAuth.v5.simplestore.FileStore
import uk.co.quarator.iDAuth.v5.simplestore.SimpleStore
import uk.co.quarator.maf.obtadex.OBTADEXRegisterEventConsumer
import uk.co.quarator.maf.obtadex.OBTADEXSignInEventConsumer
import uk.co.quarator.maf.obtadex.OBTADEXSignOutEventConsumer
import uk.co.quarator.maf.components.AndroidMP4ComponentView
import uk.co.quarator.maf.components.BBCMediaComponentView
import uk.co.quarator.maf.components.ComponentView
import uk.co.quarator.maf.components.binders.BBCMediaComponentViewBinder
import uk.co.quarator.maf.components.binders.ComponentViewBinder
import uk.co.quarator.maf.components.binders.MP4ComponentViewBinder
import uk.co.quarator.maf.containers.ContainerView
import uk.co.quarator.maf.containers.ContainerViewFactory
import uk.co.quarator.maf.containers.ContainerViewFactoryRegistry
import uk.co.quarator.maf.containers.ContainerViewType
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.pages.DefaultPageFactory
import uk.co.quarator.maf.pages.PageFactory
import uk.co.quarator.maf.pages.PageFactoryRegistry
import uk.co.quarator.maf.pages.PageFragment
import uk.co.quarator.maf.services.ServiceLocatorRegistry
import uk.co.quarator.maf.services.datafetching.DataFetcher
import uk.co.quarator.maf.smp.DefaultSMPAdapter
import uk.co.quarator.maf.smp.SMPAdapter
import uk.co.quarator.maf.stats.StatsClient
import uk.co.quarator.maf.stats.StatsEventConsumer
import uk.co.quarator.maf.stats.StatsLabelGenerator
import uk.co.quarator.maf.view.ComponentViewBinderRegistry
import uk.co.quarator.maf.view.ComponentViewFactoryRegistry
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel
import uk.co.quarator.smpan.SmpPlayer

import userdetails.UserDetailsParser

import webview.WebViewFactory
import webview.WebViewFlowHandler

/**
 * Process-wide hub for the framework: view, page, container and service registries, ID sign-in
 * setup and bootstrap state. Use getInstance() so every caller shares the same registries.
 */
class MAFApplicationEnvironment : ApplicationEnvironment {

    private val privateComponentViewFactoryRegistry: ComponentViewFactoryRegistry = ComponentViewFactoryRegistry.createConfiguredFactory()
    private val privateComponentViewBinderRegistry: ComponentViewBinderRegistry = ComponentViewBinderRegistry()
    private val privateContainerViewFactoryRegistry: ContainerViewFactoryRegistry = ContainerViewFactoryRegistry()
    private val privatePageConfiguratorRegistry: PageConfiguratorRegistry = PageConfiguratorRegistry()
    private val privateServiceLocatorRegistry: ServiceLocatorRegistry = ServiceLocatorRegistry()
    private val privatePageFactoryRegistry: PageFactoryRegistry = PageFactoryRegistry()
    private val menuComponentViewBinderRegistry: ComponentViewBinderRegistry = ComponentViewBinderRegistry()

    private var authManager: AuthManager? = null

    private var initialNavRecord: NavigationRecord? = null
    private var appConfigDataFetcher: DataFetcher? = null
    private var bootstrapCompleteCallback: ApplicationEnvironment.BootstrapCompleteCallback? = null
    private var configMessagePresenter: MAFConfigMessagePresenter? = null

    private var signInEventConsumer: MAFEventBus.Consumer? = null
    private val registerEventConsumer: MAFEventBus.Consumer = OBTADEXRegisterEventConsumer()
    private var signOutEventConsumer: MAFEventBus.Consumer? = null
    private var statsReporter: StatsEventConsumer? = null
    private var authToolkitWrapper: AuthToolkitWrapper = IDAuthToolkitWrapper()

    private var fragmentFactory: FragmentFactory? = null

    /**
     * Default binders are registered at construction, so binding works before the app registers
     * any binders of its own.
     */
    init {
        menuComponentViewBinderRegistry.registerMenuComponentViewBinders()
        privateComponentViewBinderRegistry.registerDefaultComponentViewBinders()
    }

    override fun bindComponentView(view: ComponentView, model: ComponentViewModel) {
        privateComponentViewBinderRegistry.bindComponentView(view, model)
    }

    override fun bindMenuComponentView(view: ComponentView, model: ComponentViewModel) {
        menuComponentViewBinderRegistry.bindComponentView(view, model)
    }

    /**
     * setupFramework must have been called first. fetchConfig throws without a data fetcher, and
     * success dereferences bootstrapCompleteCallback with !!. The complete callback receives the
     * parsed config before the caller is told that bootstrap succeeded.
     */
    fun bootstrap(bootstrapCallback: ApplicationEnvironment.BootstrapCallback) {
        fetchConfig(object : ApplicationEnvironment.ConfigCallback {
            override fun failure() {
                bootstrapCallback.failure()
            }

            override fun success(appConfig: JSONObject) {
                bootstrapCompleteCallback!!.success(appConfig)
                bootstrapCallback.success()
            }
        })
    }

    /**
     * Only the first successful call takes effect. A RuntimeException from creating the manager is
     * logged and the method returns early. The manager, event consumers and listeners from the
     * earlier call stay in place.
     */
    override fun configureOBTADEX(application: Application, tokenEncriptionKey: String, authConfig: AuthConfig) {
        val authManager = try {
            authToolkitWrapper.createAuthManager(application, tokenEncriptionKey, authConfig)
        } catch (e: RuntimeException) {
            Log.d("MAFAppEnv", "Skipping configuration of ID as it has already been configured", e)
            return
        }
        this.authManager = authManager

        // The sign-in consumer needs the manager just created. The sign-out and register consumers
        // take no manager.
        signInEventConsumer = OBTADEXSignInEventConsumer(authManager)
        signOutEventConsumer = OBTADEXSignOutEventConsumer()

        // Event names differ in separator: hyphen for sign-in and register, underscore for
        // sign-out. Publishers must use these exact strings.
        MAFEventBus.getInstance().register("obtadex-sign-in", signInEventConsumer)
        MAFEventBus.getInstance().register("obtadex-register", registerEventConsumer)
        MAFEventBus.getInstance().register("obtadex_sign_out", signOutEventConsumer)
        val listener = MAFEventAdapterAuthorizationEventListener()
        // The shared registry list is changed in place. The contains check stops an equal listener
        // from being added on every call.
        val listeners = AppConfig.listenerRegistry().listeners as MutableList<Any?>
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun containerViewFactoryKnownContainerTypes(): Collection<ContainerViewType> = privateContainerViewFactoryRegistry.knownViewContainerTypes()

    override fun createAuthHttpClient(httpClient: HttpClient): HttpClient {
        return authToolkitWrapper.createAuthHttpClient(httpClient)
    }

    override fun createContainerViewForType(context: Context, containerViewType: ContainerViewType): ContainerView<*>? {
        return privateContainerViewFactoryRegistry.createContainerView(context, containerViewType)
    }

    override fun createPageForPageType(pageType: String): PageFragment? = privatePageFactoryRegistry.pageForType(pageType)

    /**
     * Throws if setupFramework was not called or was given a null fetcher. A fetch failure goes
     * straight to callback.failure(). Fetched bytes go to the parser, which reports success or
     * failure through the same callback.
     */
    override fun fetchConfig(callback: ApplicationEnvironment.ConfigCallback) {
        val dataFetcher = appConfigDataFetcher
                ?: throw IllegalStateException("In order to bootstrap and fetch configuration, a configuration DataFetcher should be set via MAFApplicationEnvironment.setupFramework(...)")
        dataFetcher.fetch(object : DataFetcher.DataFetcherListener {
            override fun success(body: ByteArray) {
                AppConfigParser().parse(body, configMessagePresenter, callback)
            }

            override fun failed() {
                callback.failure()
            }
        })
    }

    override fun getApplicationUserAgent(context: Context): UserAgent {
        return MAFUserAgentCreator().create(context)
    }

    /**
     * Throws until configureOBTADEX has completed once without an exception.
     */
    override fun getAuthManager(): AuthManager {
        if (authManager == null) {
            throw RuntimeException("configureOBTADEX() must be called before getAuthManager()")
        }
        return authManager as AuthManager
    }

    @Throws(ServiceLocatorRegistry.ServiceLocatorNotFoundException::class)
    override fun locateService(serviceType: String, serviceLocatorCallback: ServiceLocatorRegistry.Callback) {
        privateServiceLocatorRegistry.locateService(serviceType, serviceLocatorCallback)
    }

    override fun pageConfiguratorForPage(fragment: PageFragment): PageConfiguratorRegistry.PageConfigurator<PageFragment>? = privatePageConfiguratorRegistry.lookupPageConfigurator(fragment)

    override fun registerComponentViewBinder(binder: ComponentViewBinder<*>, viewClass: Class<out ComponentView>) {
        privateComponentViewBinderRegistry.registerComponentViewBinder(binder, viewClass)
    }

    override fun registerContainerViewFactoryForType(containerViewType: ContainerViewType, containerViewFactory: ContainerViewFactory) {
        privateContainerViewFactoryRegistry.registerViewContainerFactory(containerViewFactory, containerViewType)
    }

    override fun registerContainerViewPresenterFactory(modelClass: Class<*>, presenterFactory: ContainerViewFactoryRegistry.ContainerViewPresenterFactory) {
        privateContainerViewFactoryRegistry.registerContainerViewPresenterFactory(modelClass, presenterFactory)
    }

    override fun registerDynamicServiceLocator(dynamicLocator: ServiceLocatorRegistry.DynamicServiceLocator) {
        privateServiceLocatorRegistry.registerDynamicServiceLocator(dynamicLocator)
    }

    override fun registerForNotifications(requestConfig: ApiRequestSource, callback: NotificationRegistrationCallback) {
        authToolkitWrapper.registerForNotifications(requestConfig, callback)
    }

    override fun registerGenericComponentViewFactory(factory: ComponentViewFactoryRegistry.ComponentViewFactory, componentType: String) {
        privateComponentViewFactoryRegistry.registerViewComponentFactory(componentType, factory)
    }

    override fun registerMenuComponentViewBinder(binder: ComponentViewBinder<*>, viewClass: Class<out ComponentView>) {
        menuComponentViewBinderRegistry.registerComponentViewBinder(binder, viewClass)
    }

    override fun registerPageClass(pageClass: Class<out PageFragment>, pageType: String) {
        privatePageFactoryRegistry.register(DefaultPageFactory(pageClass), pageType)
    }

    override fun registerPageConfigurator(configurator: PageConfiguratorRegistry.PageConfigurator<*>?, pageType: String) {
        privatePageConfiguratorRegistry.registerConfigurator(pageType, configurator)
    }

    override fun registerPageFactory(factory: PageFactory?, pageType: String?) {
        privatePageFactoryRegistry.register(factory, pageType)
    }

    override fun registerSMP(smpPlayer: SmpPlayer) {
        registerSMPAdapter(DefaultSMPAdapter(smpPlayer, true))
    }

    /**
     * Both the BBC media view and the MP4 view bind through the same adapter.
     */
    override fun registerSMPAdapter(smpAdapter: SMPAdapter) {
        registerComponentViewBinder(BBCMediaComponentViewBinder(smpAdapter), BBCMediaComponentView::class.java)
        registerComponentViewBinder(MP4ComponentViewBinder(smpAdapter), AndroidMP4ComponentView::class.java)
    }

    override fun registerServiceLocatorForService(serviceType: String?, locator: ServiceLocatorRegistry.ServiceLocator?) {
        privateServiceLocatorRegistry.registerServiceLocator(serviceType, locator)
    }

    /**
     * Throws unless setStatsReporting ran first. Calling setStatsReporting again builds a new
     * consumer, so generators registered on the earlier one do not carry over.
     */
    override fun registerStatsLabelGenerator(label: String, statsLabelGenerator: StatsLabelGenerator) {
        statsReporter?.registerStatsLabelGenerator(label, statsLabelGenerator)
                ?: throw IllegalStateException("Make sure setStatsReporting() is called before registering StatsLabelGenerator instances.")
    }

    override fun retrieveGenericComponentView(context: Context, model: ComponentViewModel): ComponentView? {
        return privateComponentViewFactoryRegistry.retrieveViewComponent(context, model)
    }

    override fun returnGenericComponentView(view: ComponentView?) {
        privateComponentViewFactoryRegistry.returnViewComponent(view)
    }

    /**
     * Defaults the base meta labels to an empty map.
     */
    override fun setStatsReporting(statsClient: StatsClient?, appName: String?) {
        setStatsReporting(statsClient, appName, HashMap())
    }

    override fun unbindComponentView(view: ComponentView?) {
        privateComponentViewBinderRegistry.unbindComponentView(view)
    }

    override fun unbindMenuComponentView(view: ComponentView?) {
        menuComponentViewBinderRegistry.unbindComponentView(view)
    }


    override fun setStatsReporting(statsClient: StatsClient?, appName: String?, baseMetaLabels: Map<String, String>?) {
        statsReporter = StatsEventConsumer(statsClient, appName, baseMetaLabels)
    }

    /**
     * Bootstrap state is simply whether an initial navigation record is held. Setting it back to
     * null makes this false again.
     */
    override fun bootstrapped() = initialNavRecord != null

    override fun getFragmentFactory(): FragmentFactory? = fragmentFactory

    override fun getInitialNavRecord(): NavigationRecord? = initialNavRecord

    override fun registerFragmentFactory(fragmentFactory: FragmentFactory?) {
        this.fragmentFactory = fragmentFactory
    }

    override fun setInitialNavRecord(initialNavRecord: NavigationRecord?) {
        this.initialNavRecord = initialNavRecord
    }

    override fun setupFramework(appConfigDataFetcher: DataFetcher?, bootstrapCompleteCallback: ApplicationEnvironment.BootstrapCompleteCallback?, configMessagePresenter: MAFConfigMessagePresenter?) {
        this.appConfigDataFetcher = appConfigDataFetcher
        this.bootstrapCompleteCallback = bootstrapCompleteCallback
        this.configMessagePresenter = configMessagePresenter
    }

    companion object {

        const val LIGHTBOX_PAGE_ID = "lightbox"
        const val LIGHTBOX_SERVICE_ID = "LIGHTBOX_SERVICE_ID"
        const val MENU_PAGE_TYPE = "menu"
        const val MENU_PAGE_ID = "menu"
        const val NO_NETWORK_PAGE_ID = "nonetwork"
        const val VERSION = "DEV"
        private var instance: MAFApplicationEnvironment? = null

        /**
         * The instance is created on the first call and reused afterwards.
         */
        @JvmStatic
        fun getInstance(): MAFApplicationEnvironment {
            if (instance == null) {
                instance = MAFApplicationEnvironment()
            }
            return instance!!
        }
    }

    inner class IDAuthToolkitWrapper : AuthToolkitWrapper {
        /**
         * Needs an installed toolkit, so createAuthManager must have run first.
         */
        override fun createAuthHttpClient(httpClient: HttpClient): HttpClient {
            return AuthHttpRequestBuilder.toolkit().createAuthHttpClient(httpClient)
        }

        /**
         * Builds the whole auth toolkit in dependency order and installs it as
         * AuthToolkit.instance. Each later step relies on objects made by earlier ones, so
         * reordering changes behaviour.
         */
        override fun createAuthManager(application: Application, tokenEncryptionKey: String, authConfig: AuthConfig): AuthManager {
            val applicationContext = application.applicationContext
            val networkClient = NetworkClient()
            val httpClientBuilder = HttpClientBuilder(applicationContext, networkClient)
            httpClientBuilder.requestBuilder = AuthHttpRequestBuilder()
            val httpClient = httpClientBuilder.build()
            val authRequestBuilder = AuthHttpRequestBuilder()
            val configListeners = SignInStatSender()
            val configContext = application.applicationContext
            // These preferences back the remote config repository. The stored
            // REMOTE_CONFIG_VERSION read further down comes from the same preferences.
            val configPrefs = x_2(configContext, PreferencesName.CONFIG_REPO_SHARED_PREFS_NAME)
            val configRequestBuilder = AuthHttpRequestBuilder()
            val configRepo = RemoteConfigRepository(configPrefs, httpClient, configRequestBuilder, configListeners)
            val internalAuthConfig = FirebaseTokenProvider()
            internalAuthConfig.config = authConfig
            val appContext = application.applicationContext
            // The key is stored globally before any store or cipher is built.
            AppConfig.tokenEncryptionKey = tokenEncryptionKey
            val isAutomotive = application.packageManager
                    .hasSystemFeature("android.hardware.type.automotive")
            val allowListProvider = AllowListProvider()
            (configListeners.listeners as MutableList<Any?>).add(allowListProvider)
            // Throws ClassCastException if the config assigned just above is not of the expected
            // type.
            val redirectUri = (internalAuthConfig.config as v_2).c as String

            // Federated sign-in goes through the browser or a web view
            val browserAvailability = BrowserAvailability(application)
            val webViewFactory = WebViewFactory(application)
            val redirectConfig = RedirectConfig(application, redirectUri)
            val browserFlowHandler = BrowserFlowHandler(allowListProvider, browserAvailability, redirectConfig)
            val webViewFlowHandler = WebViewFlowHandler(webViewFactory)
            val federatedFlowPresenter = FederatedFlowPresenter(browserFlowHandler, webViewFlowHandler)
            val federatedFlowProvider = AuthFederatedFlowProvider()
            federatedFlowProvider.setFederatedFlowPresenter(federatedFlowPresenter)

            val idctaPrefs = x_2(appContext, PreferencesName.IDCTA_CONFIG_REPO_SHARED_PREFS_NAME)
            val idctaConfigStore = IdctaConfigStore(idctaPrefs)
            val idctaConfigRepo = IdctaConfigRepository()
            idctaConfigRepo.store = idctaConfigStore
            idctaConfigRepo.httpClient = httpClient
            idctaConfigRepo.authConfig = internalAuthConfig
            // Loads the stored IDCTA config now. The network refresh happens later, once the
            // toolkit checks have passed.
            idctaConfigRepo.config = idctaConfigRepo.loadConfig()
            val storeReporter = ErrorReporter(appContext, httpClient, configRepo)
            val autoSignInPrefs = x_2(appContext, PreferencesName.AUTO_SIGN_IN_STORAGE)
            // The file store is created once per process, in "authstore" under the app's files
            // directory, and shared by later calls.
            if (AppConfig.fileStore == null) {
                val filesDir = application.filesDir
                val file = File(filesDir, "authstore")
                AppConfig.fileStore = FileStore(file)
            }
            val fileStore = AppConfig.fileStore
            val keyStoreCipher = StoreCipher(application)
            // Each StoreCipher wraps the one before it. The outermost one is handed to
            // SimpleStore.
            val wrappedCipher = StoreCipher(keyStoreCipher)
            val storeCipher = StoreCipher(wrappedCipher)
            // Created once per process and reused by later calls.
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = InstanceHolder(3)
            }
            val instanceHolder = InstanceHolder.instance
            val storeLoginProviderWriter = LoginProviderWriter(application, autoSignInPrefs)
            val simpleStore = SimpleStore(fileStore, storeCipher, storeReporter, instanceHolder, storeLoginProviderWriter)
            val loginProviderWriter = LoginProviderWriter(application, autoSignInPrefs)
            val extractorFontProvider = DefaultFontProvider()
            val extractor = IdentityTokenUserDetailsExtractor(extractorFontProvider)
            val clock = AuthHttpRequestBuilder()
            val clientId = internalAuthConfig.clientId()
            val tokenProvider = AuthTokenProvider(httpClient, idctaConfigRepo, simpleStore, clientId, extractor, clock)
            val signInLauncher = SignInLauncher(application)
            val monitorClock = AuthHttpRequestBuilder()
            // The foreground monitor, token work and refresh service each get their own
            // single-thread scheduled executor, so their tasks never share a thread.
            val monitorExecutor = Executors.newSingleThreadScheduledExecutor()
            val foregroundMonitor = ForegroundMonitor()
            // These callbacks are provisional. The monitor is registered for activity lifecycle
            // events before the refresh scheduler exists, and the callbacks are replaced once it
            // does.
            foregroundMonitor.onForeground = Dispatcher(11)
            foregroundMonitor.onBackground = Dispatcher(12)
            foregroundMonitor.checkTask = MonitorTask(foregroundMonitor, 7)
            foregroundMonitor.clock = monitorClock
            foregroundMonitor.executor = monitorExecutor
            (appContext.applicationContext as Application)
                    .registerActivityLifecycleCallbacks(ActivityLifecycleTracker(foregroundMonitor))
            val autoSignInRepo = AutoSignInRepository(httpClient, isAutomotive, autoSignInPrefs)
            val pendingTasks = PendingTasks()
            pendingTasks.tasks = ArrayList()
            val tokenExecutor = Executors.newSingleThreadScheduledExecutor()
            val reporter = ErrorReporter(appContext, httpClient, configRepo)
            val signOutRunnableExecutor = AuthHttpRequestBuilder()
            val signedInStateProvider = SignedInStateProvider(simpleStore)
            val refreshRequestBuilder = AuthHttpRequestBuilder()
            val loginProviderReader = LoginProviderReader(application)
            val dependencies = AuthToolkitDependencies(foregroundMonitor, tokenEncryptionKey, internalAuthConfig, autoSignInRepo, clock,
                    pendingTasks, tokenExecutor, configRepo, reporter, idctaConfigRepo, httpClient, signOutRunnableExecutor,
                    federatedFlowProvider, signedInStateProvider, refreshRequestBuilder, tokenProvider, simpleStore, signInLauncher,
                    loginProviderReader, authRequestBuilder, loginProviderWriter)

            // With a config stored for this version the refresh runs in the background, otherwise it is awaited
            if ("25.0.0" == configPrefs.a("REMOTE_CONFIG_VERSION")) {
                val observer = ObserverAdapter()
                httpClient.sendRequest(configRepo.configRequest, configRepo.configCallback, observer)
            } else {
                // runBlocking blocks the calling thread until the remote config update finishes.
                runBlocking(Dispatchers.IO) {
                    AuthToolkit.updateRemoteConfig(dependencies)
                }
            }
            // Only one toolkit can exist. A later call throws here, after the earlier steps of
            // this method have already run.
            if (AuthToolkit.instance != null) {
                throw b0_2(18)
            }
            // Must be set before it is read back below and passed to the sign-in manager.
            AuthToolkit.federatedAuthenticationFlow = FederatedAuthenticationFlow(configRepo)
            idctaConfigRepo.refresh()
            val fontProvider = DefaultFontProvider()
            val preSignOutTaskRegistry = PreSignOutTaskRegistry(9)
            val eventConsumerProvider = Dispatcher(10)
            val signInStatSender = SignInStatSender(eventConsumerProvider)
            val authToolkitVersionStatSender = AuthToolkitVersionStatSender(eventConsumerProvider)
            val federatedAuthenticationFlow = AuthToolkit.federatedAuthenticationFlow
            val contentConverters = ContentConverters(26)
            val requestExecutor = RequestExecutor(contentConverters)
            val parserFontProvider = DefaultFontProvider()
            val userDetailsParser = UserDetailsParser(parserFontProvider)
            val signInManager = SignInAuthManager(internalAuthConfig, idctaConfigRepo, signInStatSender, federatedFlowProvider,
                    tokenProvider, userDetailsParser, signInLauncher, federatedAuthenticationFlow, configRepo, isAutomotive, simpleStore)
            // Reads the blocklist from whatever config is current at this point. When the refresh
            // was sent in the background, that may still be the stored config.
            val cookieBlocklist: List<String> = configRepo.currentConfig().cookieBlocklist
            val cookieClient = CookieFilteringClient(requestExecutor, internalAuthConfig, idctaConfigRepo, cookieBlocklist)
            val refreshExecutor = Executors.newSingleThreadScheduledExecutor()
            val tokenRefreshService = TokenRefreshService(cookieClient, internalAuthConfig, refreshExecutor, configRepo,
                    tokenProvider, signInStatSender)
            val signInStateRestorer = SignInStateRestorer(configRepo, simpleStore, internalAuthConfig, loginProviderReader,
                    tokenRefreshService)
            val authSessionManager = AuthSessionManager(internalAuthConfig, simpleStore, httpClient, requestExecutor, configRepo,
                    signInManager, eventConsumerProvider, idctaConfigRepo, authToolkitVersionStatSender, preSignOutTaskRegistry,
                    signOutRunnableExecutor, reporter, tokenProvider, signInStateRestorer, tokenRefreshService, autoSignInPrefs,
                    loginProviderWriter)
            // Added only if an equal listener is not already registered, so repeated setup does
            // not duplicate session events.
            val sessionEventListener = SessionEventListener(eventConsumerProvider, 0)
            val listeners = AppConfig.listenerRegistry().listeners as MutableList<Any?>
            if (!listeners.contains(sessionEventListener)) {
                listeners.add(sessionEventListener)
            }
            val sessionRefresher = SessionRefresher(authSessionManager, idctaConfigRepo, reporter)
            val sessionRequestBuilder = AuthHttpRequestBuilder()
            val sessionController = android.support.v4.media.b_2(authSessionManager, sessionRequestBuilder, pendingTasks,
                    tokenExecutor, sessionRefresher, signedInStateProvider, refreshRequestBuilder, idctaConfigRepo)
            val refreshScheduler = TokenRefreshScheduler(authSessionManager, sessionRefresher, tokenExecutor, signedInStateProvider)
            // The provisional callbacks are replaced here. From now on, coming to the foreground
            // involves the dependencies and the refresh scheduler, and going to the background
            // goes to the scheduler.
            foregroundMonitor.onForeground = androidx.fragment.app.f_2(21, dependencies, refreshScheduler)
            foregroundMonitor.onBackground = SchedulerCallback(refreshScheduler, 13)
            AuthToolkit.httpClient = httpClient
            // Reported as initialised before AuthToolkit.instance is assigned just below.
            AuthToolkit.initialised.postValue(true)
            AuthToolkit.instance = AuthToolkit(authSessionManager, sessionController, eventConsumerProvider,
                    preSignOutTaskRegistry, fontProvider)
            val toolkit = AuthHttpRequestBuilder.toolkit()
            AuthHttpRequestBuilder(toolkit)
            // Returns the manager of the toolkit that was just installed.
            return AuthHttpRequestBuilder.toolkit().authManager
        }

        /**
         * Needs createAuthManager to have run first, because it uses the installed toolkit and
         * AuthToolkit.httpClient. Each call replaces the earlier registration's listener and
         * deregistration task, so only the latest registration follows auth events.
         */
        override fun registerForNotifications(requestConfig: ApiRequestSource, callback: NotificationRegistrationCallback) {
            val toolkit = AuthHttpRequestBuilder.toolkit()
            val httpClient = AuthToolkit.httpClient
            val authHttpClient = toolkit.createAuthHttpClient(httpClient)
            // The registrar and the listener share one holder, so both act on the same manager.
            val authManagerHolder = AuthManagerHolder(AuthHttpRequestBuilder.toolkit().authManager)
            val eventConsumerProvider = toolkit.eventConsumerProvider
            val requestFactory = RegistrationRequestFactory(requestConfig, authHttpClient, eventConsumerProvider, authManagerHolder)
            val requestBuilder = RegistrationRequestBuilder(requestConfig)
            val registrar = NotificationRegistrar(requestBuilder, authHttpClient, eventConsumerProvider,
                    requestFactory.authManagerHolder as AuthManagerHolder)
            // Replace the listener left by an earlier registration
            val previousListener = AuthToolkit.notificationEventListener
            (AppConfig.listenerRegistry().listeners as MutableList<Any?>).remove(previousListener)
            val listener = NotificationAuthListener(registrar, authManagerHolder)
            AuthToolkit.notificationEventListener = listener
            val listeners = AppConfig.listenerRegistry().listeners as MutableList<Any?>
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
            // The listener is in place before registration starts, so auth events during
            // registration reach it.
            registrar.register(callback)
            val deregistrationTask = DeviceDeregistrationTask(registrar, toolkit)
            // Overwrites any task set by an earlier registration.
            toolkit.preSignOutTaskRegistry.deregistrationTask = deregistrationTask
        }
    }

}
