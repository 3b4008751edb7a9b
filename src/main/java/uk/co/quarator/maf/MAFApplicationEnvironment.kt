/*
 * Serves as the framework's shared hub, reached through getInstance, for building, binding and
 * looking up UI pieces and services, and for starting configuration and sign-in. Registries made
 * at construction hold component view factories, two separate binder sets (regular and menu),
 * container factories, page factories, page configurators and service locators, and most public
 * methods simply forward to one of them. Bootstrapping needs setupFramework to supply the config
 * DataFetcher and completion callback first; bootstrap then fetches and parses the config and
 * reports through both callbacks. configureOBTADEX asks the inner IDAuthToolkitWrapper to build
 * the global auth toolkit, keeps the returned manager and hooks sign-in, register and sign-out
 * consumers onto the event bus. Notification registration and authenticated HTTP clients depend on
 * that toolkit already existing.
 */
package uk.co.quarator.maf

import uk.co.quarator.maf.R
import app.auth2.AuthManager as SignInAuthManager
import app.customtab.CustomTabCapabilityChecker
import app.customtab.CustomTabPackageProvider
import app.customtab.RedirectConfig
import app.data.Payload
import federated.FederatedAuthPresenter
import launcher.SignInLauncher
import pkce.PKCEPerformer
import ui.SignInController
import uk.co.quarator.authtoolkit.federatedFlow.AuthFederatedFlowProvider
import android.app.Application
import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentFactory

import app.auth.AuthManager
import app.auth.AuthSessionManager
import app.auth.FirebaseTokenProvider
import app.auth.session.TokenRefresher
import app.autosignin.AutoSignInController
import app.autosignin.AutoSignInSyncer
import app.autosignin.LoginProviderReader
import app.cookies.CookieSync
import app.crypto.AesCrypter

import auth.AuthConfig
import auth.callback.ImageLoader2
import auth.toolkit.AnalyticsRegistry
import auth.toolkit.AuthHttpRequestBuilder
import auth.toolkit.AuthToolkit
import auth.toolkit.AuthManagerHolder
import auth.toolkit.DeviceDeregistrationTask
import app.config.DispatchingHandler
import app.profile.NotificationsAccountListener
import app.profile.NotificationsRegistrationManager
import auth.toolkit.Clock
import auth.toolkit.ConfigAnalyticsReporter
import auth.toolkit.ConfigBootstrapper
import auth.toolkit.ConfigFetchTimeoutLambda
import auth.toolkit.ErrorReporter
import auth.toolkit.RemoteConfigRepository
import auth.toolkit.SessionEventListener

import app.holder.AppConfig

import cookies.CookieWriter

import fonts.DefaultFontProvider

import loading.LoadingState

import app.storage.HttpServiceBuilder
import okhttp3.OkHttpClient

import session.IdctaConfigRepository

import signout.PreSignOutTaskRegistry

import storage.SharedPreferencesKeyValueStore

import java.io.File
import java.util.HashMap
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.profile.ApiRequestSource
import notifications.NotificationRegistrationCallback

import org.json.JSONObject

import uk.co.quarator.authtoolkit.PreferencesName
import uk.co.quarator.authtoolkit.federatedFlow.AuthTokenProvider
import uk.co.quarator.authtoolkit.federatedFlow.FederatedAuthenticationFlow
import uk.co.quarator.authtoolkit.federatedFlow.IdentityTokenUserDetailsExtractor
import uk.co.quarator.httpclient.useragent.UserAgent
import uk.co.quarator.iDAuth.v5.simplestore.FileObjectStore
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore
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


class MAFApplicationEnvironment : ApplicationEnvironment {

    /**
     * Built through its factory method, while the two binder registries below receive their
     * defaults in the init block instead.
     */
    private val privateComponentViewFactoryRegistry: ComponentViewFactoryRegistry = ComponentViewFactoryRegistry.createConfiguredFactory()
    private val privateComponentViewBinderRegistry: ComponentViewBinderRegistry = ComponentViewBinderRegistry()
    private val privateContainerViewFactoryRegistry: ContainerViewFactoryRegistry = ContainerViewFactoryRegistry()
    private val privatePageConfiguratorRegistry: PageConfiguratorRegistry = PageConfiguratorRegistry()
    private val privateServiceLocatorRegistry: ServiceLocatorRegistry = ServiceLocatorRegistry()
    private val privatePageFactoryRegistry: PageFactoryRegistry = PageFactoryRegistry()
    /**
     * Kept apart from the main binder registry; only bindMenuComponentView,
     * registerMenuComponentViewBinder and unbindMenuComponentView use it, so menu views and
     * regular views are bound from different sets.
     */
    private val menuComponentViewBinderRegistry: ComponentViewBinderRegistry = ComponentViewBinderRegistry()

    /**
     * Stays null until configureOBTADEX gets a manager back from the wrapper; a repeat call that
     * is skipped leaves the earlier value here.
     */
    private var authManager: AuthManager? = null

    /**
     * Whether this is non-null is all that bootstrapped() reports. It is changed only through
     * setInitialNavRecord; bootstrap itself never sets it.
     */
    private var initialNavRecord: NavigationRecord? = null
    private var appConfigDataFetcher: DataFetcher? = null
    private var bootstrapCompleteCallback: ApplicationEnvironment.BootstrapCompleteCallback? = null
    private var configMessagePresenter: MAFConfigMessagePresenter? = null

    private var signInEventConsumer: MAFEventBus.Consumer? = null
    /**
     * Made at construction and registered under obtadex-register, unlike the sign-in and sign-out
     * consumers, which configureOBTADEX creates anew each time it gets a manager.
     */
    private val registerEventConsumer: MAFEventBus.Consumer = OBTADEXRegisterEventConsumer()
    private var signOutEventConsumer: MAFEventBus.Consumer? = null
    /**
     * Null until setStatsReporting runs; registerStatsLabelGenerator throws while it is null.
     */
    private var statsReporter: StatsEventConsumer? = null
    /**
     * Every call about auth toolkit construction, authenticated HTTP clients and notification
     * registration goes through this wrapper.
     */
    private var authToolkitWrapper: AuthToolkitWrapper = IDAuthToolkitWrapper()

    private var fragmentFactory: FragmentFactory? = null

    /**
     * Both binder registries receive their defaults at construction, before any binder the app
     * registers; registerSMPAdapter later adds the media binders to the main registry.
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
     * A fetch failure goes straight to bootstrapCallback.failure. When the parser reports success,
     * the framework's completion callback gets the parsed config before the caller's callback is
     * told, so whatever it sets up is in place by then. fetchConfig throws IllegalStateException
     * if setupFramework has not supplied a fetcher.
     */
    fun bootstrap(bootstrapCallback: ApplicationEnvironment.BootstrapCallback) {
        fetchConfig(object : ApplicationEnvironment.ConfigCallback {
            override fun failure() {
                bootstrapCallback.failure()
            }

            override fun success(appConfig: JSONObject) {
                // The !! throws here if setupFramework was given a null completion callback, after
                // the config has already been fetched and parsed.
                bootstrapCompleteCallback!!.success(appConfig)
                bootstrapCallback.success()
            }
        })
    }

    /**
     * Only the first successful call takes effect. When the toolkit is already initialised, the
     * RuntimeException from creating the manager is logged and the method returns early; otherwise
     * it is rethrown. The manager, event consumers and listeners from the earlier call stay in place.
     */
    override fun configureOBTADEX(application: Application, tokenEncriptionKey: String, authConfig: AuthConfig) {
        // createAuthManager throws IllegalStateException, which is a RuntimeException, when a
        // toolkit already exists; that repeat case is what the catch below lets through quietly.
        val authManager = try {
            authToolkitWrapper.createAuthManager(application, tokenEncriptionKey, authConfig)
        } catch (e: RuntimeException) {
            // With no toolkit installed, the error did not come from a repeat call, so it goes on
            // to the caller and no manager is stored.
            if (AuthToolkit.instance == null) throw e
            Log.d("MAFAppEnv", "Skipping configuration of ID as it has already been configured", e)
            return
        }
        this.authManager = authManager

        // Fresh consumers are built around the new manager and registered on the shared event bus.
        // The sign-out key uses an underscore while the other two keys use hyphens, so publishers
        // must match each spelling exactly.
        signInEventConsumer = OBTADEXSignInEventConsumer(authManager)
        signOutEventConsumer = OBTADEXSignOutEventConsumer()

        MAFEventBus.getInstance().register("obtadex-sign-in", signInEventConsumer)
        MAFEventBus.getInstance().register("obtadex-register", registerEventConsumer)
        MAFEventBus.getInstance().register("obtadex_sign_out", signOutEventConsumer)
        val listener = MAFEventAdapterAuthorizationEventListener()
        // The cast treats the registry's list as mutable; the contains check stops repeat calls
        // from adding a listener that is equal to one already present.
        val listeners = AppConfig.listenerRegistry().listeners as MutableList<Any?>
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun containerViewFactoryKnownContainerTypes(): Collection<ContainerViewType> = privateContainerViewFactoryRegistry.knownViewContainerTypes()

    /**
     * Relies on the toolkit built during configureOBTADEX, which the wrapper reaches through
     * requireAtk.
     */
    override fun createAuthHttpClient(httpClient: ImageLoader2): ImageLoader2 {
        return authToolkitWrapper.createAuthHttpClient(httpClient)
    }

    override fun createContainerViewForType(context: Context, containerViewType: ContainerViewType): ContainerView<*>? {
        return privateContainerViewFactoryRegistry.createContainerView(context, containerViewType)
    }

    override fun createPageForPageType(pageType: String): PageFragment? = privatePageFactoryRegistry.pageForType(pageType)

    override fun fetchConfig(callback: ApplicationEnvironment.ConfigCallback) {
        // The fetcher is read once into a local; a null one fails fast with a message pointing at
        // setupFramework, before any fetch starts.
        val dataFetcher = appConfigDataFetcher
                ?: throw IllegalStateException("In order to bootstrap and fetch configuration, a configuration DataFetcher should be set via MAFApplicationEnvironment.setupFramework(...)")
        dataFetcher.fetch(object : DataFetcher.DataFetcherListener {
            override fun success(body: ByteArray) {
                // The raw bytes go to a new AppConfigParser along with the presenter, which may be
                // null, and the parser reports the outcome to the callback; a fetch failure skips
                // parsing entirely.
                AppConfigParser().parse(body, configMessagePresenter, callback)
            }

            override fun failed() {
                callback.failure()
            }
        })
    }

    /**
     * A new creator is made on each call, so the agent is rebuilt from the given context every
     * time.
     */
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
        // The cast is needed because Kotlin cannot smart-cast a mutable var property after a null
        // check.
        return authManager as AuthManager
    }

    @Throws(ServiceLocatorRegistry.ServiceLocatorNotFoundException::class)
    override fun locateService(serviceType: String, serviceLocatorCallback: ServiceLocatorRegistry.Callback) {
        privateServiceLocatorRegistry.locateService(serviceType, serviceLocatorCallback)
    }

    /**
     * The result is nullable, so callers must handle a page type that has no configurator.
     */
    override fun pageConfiguratorForPage(fragment: PageFragment): PageConfiguratorRegistry.PageConfigurator<PageFragment>? = privatePageConfiguratorRegistry.lookupPageConfigurator(fragment)

    /**
     * Binders registered here go only to the main registry; menu views need
     * registerMenuComponentViewBinder.
     */
    override fun registerComponentViewBinder(binder: ComponentViewBinder<*>, viewClass: Class<out ComponentView>) {
        privateComponentViewBinderRegistry.registerComponentViewBinder(binder, viewClass)
    }

    override fun registerContainerViewFactoryForType(containerViewType: ContainerViewType, containerViewFactory: ContainerViewFactory) {
        // The registry takes the factory first and the type second, the reverse of this method's
        // parameter order.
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
        // The arguments are swapped here as well: the registry takes the component type first,
        // then the factory.
        privateComponentViewFactoryRegistry.registerViewComponentFactory(componentType, factory)
    }

    override fun registerMenuComponentViewBinder(binder: ComponentViewBinder<*>, viewClass: Class<out ComponentView>) {
        menuComponentViewBinderRegistry.registerComponentViewBinder(binder, viewClass)
    }

    override fun registerPageClass(pageClass: Class<out PageFragment>, pageType: String) {
        // Wraps the class in a DefaultPageFactory, so registerPageClass and registerPageFactory
        // fill the same registry that createPageForPageType reads.
        privatePageFactoryRegistry.register(DefaultPageFactory(pageClass), pageType)
    }

    override fun registerPageConfigurator(configurator: PageConfiguratorRegistry.PageConfigurator<*>?, pageType: String) {
        // Stored by page type, with the arguments reversed for the registry;
        // pageConfiguratorForPage later looks them up from a fragment.
        privatePageConfiguratorRegistry.registerConfigurator(pageType, configurator)
    }

    override fun registerPageFactory(factory: PageFactory?, pageType: String?) {
        privatePageFactoryRegistry.register(factory, pageType)
    }

    override fun registerSMP(smpPlayer: SmpPlayer) {
        // Wraps the player in a DefaultSMPAdapter and passes it to registerSMPAdapter, so both
        // media view classes get binders from one call.
        registerSMPAdapter(DefaultSMPAdapter(smpPlayer, true))
    }

    override fun registerSMPAdapter(smpAdapter: SMPAdapter) {
        // A single adapter backs both media binders, each keyed by its view class in the main
        // registry.
        registerComponentViewBinder(BBCMediaComponentViewBinder(smpAdapter), BBCMediaComponentView::class.java)
        registerComponentViewBinder(MP4ComponentViewBinder(smpAdapter), AndroidMP4ComponentView::class.java)
    }

    override fun registerServiceLocatorForService(serviceType: String?, locator: ServiceLocatorRegistry.ServiceLocator?) {
        privateServiceLocatorRegistry.registerServiceLocator(serviceType, locator)
    }

    override fun registerStatsLabelGenerator(label: String, statsLabelGenerator: StatsLabelGenerator) {
        // Generators go onto the current StatsEventConsumer. Calling setStatsReporting again makes
        // a new consumer, and generators registered before that are not carried over.
        statsReporter?.registerStatsLabelGenerator(label, statsLabelGenerator)
                ?: throw IllegalStateException("Make sure setStatsReporting() is called before registering StatsLabelGenerator instances.")
    }

    /**
     * Paired with returnGenericComponentView, which hands a view back to the same factory
     * registry.
     */
    override fun retrieveGenericComponentView(context: Context, model: ComponentViewModel): ComponentView? {
        return privateComponentViewFactoryRegistry.retrieveViewComponent(context, model)
    }

    override fun returnGenericComponentView(view: ComponentView?) {
        privateComponentViewFactoryRegistry.returnViewComponent(view)
    }

    override fun setStatsReporting(statsClient: StatsClient?, appName: String?) {
        // Delegates with an empty map of base labels.
        setStatsReporting(statsClient, appName, HashMap())
    }

    override fun unbindComponentView(view: ComponentView?) {
        privateComponentViewBinderRegistry.unbindComponentView(view)
    }

    override fun unbindMenuComponentView(view: ComponentView?) {
        menuComponentViewBinderRegistry.unbindComponentView(view)
    }


    override fun setStatsReporting(statsClient: StatsClient?, appName: String?, baseMetaLabels: Map<String, String>?) {
        // Each call replaces the reporter outright.
        statsReporter = StatsEventConsumer(statsClient, appName, baseMetaLabels)
    }

    /**
     * True as soon as a navigation record has been set, whatever the state of config fetching.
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
        // Any argument may be null here, but a null fetcher makes fetchConfig throw, and a null
        // completion callback makes bootstrap throw once the config arrives. Calling this again
        // overwrites all three values.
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
        /**
         * Created on the first getInstance call. The class keeps its default public constructor,
         * so other instances can still be made beside this one.
         */
        private var instance: MAFApplicationEnvironment? = null

        @JvmStatic
        fun getInstance(): MAFApplicationEnvironment {
            if (instance == null) {
                instance = MAFApplicationEnvironment()
            }
            return instance!!
        }
    }

    /**
     * Holds no state of its own; every method builds or reads the global AuthToolkit and the
     * AppConfig statics.
     */
    inner class IDAuthToolkitWrapper : AuthToolkitWrapper {
        override fun createAuthHttpClient(httpClient: ImageLoader2): ImageLoader2 {
            return AuthHttpRequestBuilder.requireAtk().createFlow(httpClient)
        }

        /**
         * Builds the auth toolkit in dependency order and installs it as AuthToolkit.instance.
         * Each later step relies on objects made by earlier ones, so reordering changes
         * behaviour.
         */
        override fun createAuthManager(application: Application, tokenEncryptionKey: String, authConfig: AuthConfig): AuthManager {
            // Only one toolkit can exist. A later call throws here, before any other step of
            // this method has run.
            if (AuthToolkit.instance != null) {
                throw IllegalStateException("The auth toolkit is already initialised")
            }
            val applicationContext = application.applicationContext
            // One HTTP client is built and stored in AuthToolkit.httpClient. It is shared by the
            // config repositories, the token provider and the session manager, and
            // registerForNotifications later reads it back from that static.
            val httpClient = HttpServiceBuilder(applicationContext, OkHttpClient()).build()
            AuthToolkit.httpClient = httpClient
            val configContext = application.applicationContext
            // Remote config is cached in its own preferences file, which also holds the
            // REMOTE_CONFIG_VERSION value checked further down.
            val configPrefs = SharedPreferencesKeyValueStore(configContext, PreferencesName.CONFIG_REPO_SHARED_PREFS_NAME)
            val configRequestBuilder = AuthHttpRequestBuilder()
            val configListeners = ConfigAnalyticsReporter()
            val configRepo = RemoteConfigRepository(configPrefs, httpClient, configRequestBuilder, configListeners,
                    application.getString(R.string.authtoolkit_config_base_endpoint))
            // Automotive detection happens once here, and the result is passed to the sign-in
            // manager.
            val isAutomotive = application.packageManager.hasSystemFeature("android.hardware.type.automotive")
            // The Payload is added to the analytics reporter's listeners and then given to the
            // capability checker as its allow-list provider, so one object plays both roles.
            val allowListProvider = Payload()
            (configListeners.listeners as MutableList<Any?>).add(allowListProvider)
            // Federated sign-in goes through a custom tab, or else the WebView fallback
            val redirectConfig = RedirectConfig(application, authConfig.redirectUri)
            val customTabChecker = CustomTabCapabilityChecker(allowListProvider, CustomTabPackageProvider(application), redirectConfig)
            val signInLauncher = SignInLauncher(application)
            val federatedFlowProvider = AuthFederatedFlowProvider()
            federatedFlowProvider.setFederatedFlowPresenter(SignInController(customTabChecker, FederatedAuthPresenter(signInLauncher)))
            // The caller's AuthConfig becomes the tokenHolder of this provider, and the provider
            // is what the repositories, sign-in, cookie, refresh and session objects receive as
            // their config.
            val internalAuthConfig = FirebaseTokenProvider()
            internalAuthConfig.tokenHolder = authConfig
            val appContext = application.applicationContext
            // The encryption key is stored globally in AppConfig and is not passed to the ciphers
            // built below.
            AppConfig.appKey = tokenEncryptionKey

            val idctaPrefs = SharedPreferencesKeyValueStore(appContext, PreferencesName.IDCTA_CONFIG_REPO_SHARED_PREFS_NAME)
            val idctaConfigRepo = IdctaConfigRepository()
            idctaConfigRepo.store = idctaPrefs
            idctaConfigRepo.httpClient = httpClient
            idctaConfigRepo.authConfig = internalAuthConfig
            // loadConfig is called only after store, client and config are assigned, and its
            // result becomes the starting config; refresh is called later, after the remote config
            // step.
            idctaConfigRepo.config = idctaConfigRepo.loadConfig()
            val storeReporter = ErrorReporter()
            val autoSignInPrefs = SharedPreferencesKeyValueStore(appContext, PreferencesName.AUTO_SIGN_IN_STORAGE)
            // The file store and the loading state are kept in static holders and reused if
            // already present, so the token store keeps using the same authstore file under
            // filesDir.
            if (AppConfig.fileStore == null) {
                val filesDir = application.filesDir
                val file = File(filesDir, "authstore")
                AppConfig.fileStore = FileObjectStore(file)
            }
            val fileStore = AppConfig.fileStore!!
            val keyStoreCipher = AesCrypter(application)
            // Each cipher wraps the one before it. The outermost one is handed to the token store.
            val wrappedCipher = AesCrypter(keyStoreCipher)
            val storeCipher = AesCrypter(wrappedCipher)
            if (LoadingState.instance == null) {
                LoadingState.instance = LoadingState()
            }
            val instanceHolder = LoadingState.instance!!
            // Two separate AutoSignInSyncer instances share the same auto sign-in preferences:
            // this one goes into the token store, and the next one goes into the session manager.
            val storeLoginProviderWriter = AutoSignInSyncer(application, autoSignInPrefs)
            val simpleStore = TokenStore(fileStore, storeCipher, storeReporter, instanceHolder, storeLoginProviderWriter)
            val loginProviderWriter = AutoSignInSyncer(application, autoSignInPrefs)
            val extractorFontProvider = DefaultFontProvider()
            val extractor = IdentityTokenUserDetailsExtractor(extractorFontProvider)
            // Reads wall-clock milliseconds on each call, so time checks in the token provider
            // follow the device clock.
            val clock = Clock { System.currentTimeMillis() }
            // The client id passed to the token provider is taken from the provider's messageId.
            val clientId = internalAuthConfig.messageId
            val tokenProvider = AuthTokenProvider(httpClient, idctaConfigRepo, simpleStore, clientId, extractor, clock)
            val reporter = ErrorReporter()
            val loginProviderReader = LoginProviderReader(application)

            // With a config stored for this version the refresh runs in the background, otherwise
            // it is awaited. Either way the fetch gives up after 3 seconds and the last known
            // config stays in use.
            val configBootstrapper = ConfigBootstrapper(configRepo)
            if ("25.0.0" == configPrefs.read("REMOTE_CONFIG_VERSION")) {
                // This coroutine is neither tied to any lifecycle nor awaited, so construction
                // carries on while the fetch runs.
                CoroutineScope(Dispatchers.IO).launch {
                    ConfigFetchTimeoutLambda(configBootstrapper).invokeSuspend()
                }
            } else {
                // runBlocking holds the calling thread, possibly the main thread, until the fetch
                // step returns.
                runBlocking(Dispatchers.IO) {
                    ConfigFetchTimeoutLambda(configBootstrapper).invokeSuspend()
                }
            }
            // Must be set before the sign-in flow reads it.
            AuthToolkit.federatedFlow = FederatedAuthenticationFlow(configRepo)
            idctaConfigRepo.refresh()
            val fontProvider = DefaultFontProvider()
            val preSignOutTaskRegistry = PreSignOutTaskRegistry()
            // The AnalyticsRegistry object is used directly as the event consumer provider and is
            // shared by the stats reporter, session manager, session listener and toolkit.
            val eventConsumerProvider = AnalyticsRegistry
            val signInStatSender = ConfigAnalyticsReporter(eventConsumerProvider)
            val signInManager = SignInAuthManager(internalAuthConfig, idctaConfigRepo, signInStatSender, federatedFlowProvider,
                    tokenProvider, PKCEPerformer(DefaultFontProvider()), signInLauncher, AuthToolkit.federatedFlow!!, configRepo,
                    isAutomotive, simpleStore)
            // Reads the last known config; in the background branch this can still be the cached
            // config rather than the result of the fetch started above.
            val cookieBlocklist: List<String> = configRepo.getLastKnownConfig().cookieBlocklist
            val cookieClient = CookieSync(CookieWriter(), internalAuthConfig, idctaConfigRepo, cookieBlocklist)
            val refreshExecutor = Executors.newSingleThreadScheduledExecutor()
            // The same TokenRefresher instance is given to both AutoSignInController and
            // AuthSessionManager.
            val tokenRefreshService = TokenRefresher(cookieClient, internalAuthConfig, refreshExecutor, configRepo,
                    tokenProvider, signInStatSender)
            val signInStateRestorer = AutoSignInController(configRepo, simpleStore, internalAuthConfig, loginProviderReader,
                    tokenRefreshService)
            val authSessionManager = AuthSessionManager(internalAuthConfig, simpleStore, httpClient, CookieWriter(), configRepo,
                    signInManager, eventConsumerProvider, idctaConfigRepo, preSignOutTaskRegistry, reporter, tokenProvider,
                    signInStateRestorer, tokenRefreshService, autoSignInPrefs, loginProviderWriter)
            val sessionEventListener = SessionEventListener(eventConsumerProvider, 0)
            // Uses the same guard as configureOBTADEX: the listener is added only if an equal one
            // is not already in the shared list.
            val listeners = AppConfig.listenerRegistry().listeners as MutableList<Any?>
            if (!listeners.contains(sessionEventListener)) {
                listeners.add(sessionEventListener)
            }
            // The constructor installs the toolkit as AuthToolkit.instance.
            AuthToolkit(authSessionManager, eventConsumerProvider, preSignOutTaskRegistry, fontProvider)
            // The manager is read back from the newly installed toolkit rather than taken straight
            // from authSessionManager.
            return AuthHttpRequestBuilder.requireAtk().authManager
        }

        override fun registerForNotifications(requestConfig: ApiRequestSource, callback: NotificationRegistrationCallback) {
            // Needs createAuthManager to have run: the toolkit comes from requireAtk, and the !!
            // on AuthToolkit.httpClient throws if that client was never stored.
            val toolkit = AuthHttpRequestBuilder.requireAtk()
            val authHttpClient = createAuthHttpClient(AuthToolkit.httpClient!!)
            // One holder is shared by the registrar and the account listener, so both use the same
            // manager reference.
            val authManagerHolder = AuthManagerHolder(toolkit.authManager)
            val registrar = NotificationsRegistrationManager(DispatchingHandler(requestConfig), authHttpClient,
                    toolkit.eventConsumerProvider, authManagerHolder)
            // Replace the listener left by an earlier registration
            val listeners = AppConfig.listenerRegistry().listeners
            listeners.remove(AuthToolkit.registrationTask)
            val listener = NotificationsAccountListener(registrar, authManagerHolder)
            AuthToolkit.registrationTask = listener
            listeners.add(listener)
            // Registration starts only once the new listener is in place. The assignment after it
            // replaces any deregistration task left by an earlier call, so sign-out deregisters
            // through the newest registrar.
            registrar.register(callback)
            toolkit.preSignOutTasks.deregistrationTask = DeviceDeregistrationTask(registrar, toolkit)
        }
    }

}
