package app.analytics2

import android.app.Application
import android.content.Context
import android.util.SparseArray
import android.util.SparseIntArray
import android.webkit.CookieManager
import analytics.appsflyer.AppsFlyerTracker
import analytics.AnalyticsTracker
import analytics.AtInternetMediaTracker
import api.AuthFlow
import app.analytics3.AnalyticsTracker as BagTracker
import app.spring.SpringStreamAdapter
import model.ChangeListener
import model.MultiValueMap
import app.web.HttpRequester
import app.analytics5.ComscoreAnalytics
import app.config.DispatchingHandler
import app.cookies.DeviceIdCookieBinder
import app.device.DeviceIdProvider
import app.dispatcher.EventDispatcher
import app.events.ErrorEventSender
import app.functions.FunctionRegistry
import app.handler.Handler2
import app.config3.LegacyHelper
import app.logs.LogEmitter
import app.analytics5.measurement.Measurement as MaskRegistry
import app.media.ContentSource
import app.media.MediaDecoder
import app.media.ProcessResult
import app.media.ProcessingCallback
import app.menu2.MenuContainerHolder
import app.page.PageType
import app.platform.ContextInfo
import app.player.plugins.PlaybackTime
import app.playback.TimeComponent
import app.playback.events.PlaybackStateListener
import app.registration.Registrable
import net.fentemex.Response
import net.fentemex.ResultCallback
import app.player.model.ScrubbableWindow
import app.sdk.AirshipComponent
import app.sdk.StatusListener
import app.core3.ServiceFactory
import app.ripple.SessionInfo
import app.shared.SharedInstances
import app.model2.MandatorySubjectDao
import app.playback5.ScheduledTask
import app.tracking.ActivityLifecycleTracker
import app.tracking.AvatarLoader
import app.tracking.SessionState
import app.tracking.SessionStore
import app.tracking.TrackingRegistry
import app.ui.AuthSession
import app.ui.CaldaRenFragment
import thumbnail.EchoLog
import app.util5.CacheMode
import app.util5.platformName
import app.view.ViewFactory
import app.wrapper.ResultWrapper
import com.appsflyer.AppsFlyerLib
import com.atinternet.tracker.ATInternet
import com.atinternet.tracker.Privacy
import com.atinternet.tracker.Tracker
import com.urbanairship.UALog
import com.urbanairship.UAirship
import com.atinternet.tracker.TrackerListener
import de.spring.mobile.SpringStreams
import uk.co.quarator.maf.components.ContainerMetadata
import uk.co.quarator.maf.view.ContainerPageViewModel
import uk.co.quarator.smpan.ui.systemui.SmpanAutohide
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

@Suppress("TooManyFunctions")
class AnalyticsHub : Handler2, StatusListener, ProcessingCallback, ResultCallback, Registrable, ChangeListener, PlaybackStateListener, ViewFactory, AuthSession {
    // Selects the role this instance plays; decides what [delegate] holds and which branch several methods take.
    var kind: Int = 0
    /**
     * Its runtime type depends on kind. Methods cast it to the type they need, so calling one on
     * an instance of another kind throws a cast exception.
     */
    var delegate: Any? = null

    constructor(einsteinHttpApi: AuthFlow) {
        this.kind = 8
        this.delegate = einsteinHttpApi
    }

    /**
     * Kind 6 holds a ThreadLocal.
     */
    constructor() : this(6)

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kinds not listed leave delegate null, and any later cast of it to a non-null type throws.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {this.delegate = ContainerPageViewModel()}
            10 -> {this.delegate = AppsFlyerLib.getInstance()}
            6 -> {this.delegate = ThreadLocal<Any>()}
            11 -> {this.delegate = DispatchingHandler(10)}
            13 -> {this.delegate = Executors.newSingleThreadExecutor()}
            21 -> {this.delegate = HttpRequester()}
            else -> {this.delegate = null}
        }
    }

    /**
     * Builds a chain hour -> minute -> second, each part linking to the next smaller one. For
     * totalSeconds 3725, the second part is 3725 % 60 = 5.
     */
    constructor(h: PlaybackTime) {
        this.kind = 19
        delegate = TimeComponent("second", h.totalSeconds % 60L, null)
            .let { TimeComponent("minute", h.minutes(), it) }
            .let { TimeComponent("hour", h.hours(), it) }
    }

    companion object {
        @JvmStatic
        fun logVerbose(vararg args: Any?) {
            for (instance in SharedInstances.sharedArray) {
                logVerbose(*args)
            }
        }

        @JvmStatic
        fun logDebug(vararg args: Any?) {
            for (instance in SharedInstances.sharedArray) {
                logDebug(*args)
            }
        }
    }

    /**
     * Kind 2 picks a context-JSON source or the default source, depending on the flag read from
     * UAirship. Every other kind needs a Collection delegate, feeds each element to n, calls
     * finish() and returns an empty ProcessResult.
     */
    fun buildResult(n: MediaDecoder): ProcessResult {
        return when(kind) {
            2 -> {
                (delegate as FunctionRegistry).javaClass
                val source = if (UAirship.j().f.h) {
                    ContentSource(ResultWrapper(ContextInfo.toJson(UAirship.a())))
                } else {
                    ContentSource.createDefault()
                }
                source.process(n)
            }
            else -> {
                for(o in delegate as Collection<*>) {
                    n.add(o)
                }
                n.finish()
                ProcessResult()
            }
        }

    }

    override fun getCookie2(s: String): String? {
        return (delegate as CookieManager).getCookie(s)
    }

    /**
     * The expiry is the current time plus a fixed millisecond offset. It is formatted in GMT with
     * Locale.ROOT so day and month names do not follow the device locale. Path=/ makes the cookie
     * apply to every path on the host.
     */
    override fun setDeviceIdCookie(s: String, s1: String) {
        return Date().apply { time += 1471228928L }.let { date ->
            SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz", Locale.ROOT).apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }.let {
                (delegate as CookieManager).setCookie(
                    s,
                    "ckns_echo_device_id=$s1; Path=/; Expires=${it.format(date)};",
                )
            }
        }
    }

    fun getExtras(): Map<*, *> {
        return (delegate as LegacyHelper).tertiary as Map<*, *>
    }

    override fun onProcessingFinished(o: Any?) {
        // The result must be a Boolean, and anything else throws here.
        UALog.v("Finished processing notification intent with result %s.", o as Boolean)
    }

    override fun onStatusChanged(e1: ErrorEventSender, e2: ErrorEventSender) {
        ((delegate as MandatorySubjectDao).handler as Handler2?)?.onStatusChanged(e1, e2)
    }

    override fun onUpdate() {
    }

    fun getCallback(): MultiValueMap<*, *> {
        return (delegate as LegacyHelper).secondary as MultiValueMap<*, *>
    }

    /**
     * Both window bounds are converted to milliseconds. The second argument is the end position
     * itself, not end minus start.
     */
    override fun showOnDemandProgress2(f: ScrubbableWindow, zone: TimeZone) {
        val firstStart = PlaybackTime.of(f.start.position).toMillis()
        val totalDuration = PlaybackTime.of(f.end.position).toMillis()
        (delegate as CaldaRenFragment).showOnDemandProgress(firstStart, totalDuration)
    }

    override fun onPlaybackStarted() {
        (delegate as SmpanAutohide).enableAutohide()
    }

    override fun onPlaybackStopped() {
        (delegate as SmpanAutohide).disableAutohide()
    }

    /**
     * The response is not read. The store and both counters are replaced before the lifecycle
     * tracker is registered, so later callbacks find zeroed counters. Each call registers one more
     * tracker and resets the counts again.
     */
    override fun onResult(m: Response) {
        (delegate as Application).let {
            val applicationContext = it.applicationContext
            SessionState.store = SessionStore(applicationContext)
            SessionState.activityCount = AtomicInteger(0)
            SessionState.foregroundCount = AtomicInteger(0)
            it.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
            if (SessionState.foregroundCount.get() == 0) {
                System.currentTimeMillis()
            }
            TrackingRegistry.initialize()
            TrackingRegistry.add(AvatarLoader(0))
            Unit
        }
    }

    override fun syncCookies(s: String) {
        LegacyHelper(s, delegate as CookieManager).let {
            it.clearCookie()
            (delegate as CookieManager).flush()
            Unit
        }
    }

    /**
     * On first use this builds an index of components by getGroup() and stores it as delegate,
     * replacing whatever was null there. A group with no components gives an empty set. A non-null
     * delegate of another type makes the first cast throw.
     */
    fun getModulesByKind(i: Int): Set<AirshipComponent> {
        if (delegate as SparseArray<*>? == null) {
            delegate = SparseArray<MutableSet<AirshipComponent>>().apply {
                for (b in UAirship.j().b as ArrayList<AirshipComponent>) {
                    var set: MutableSet<AirshipComponent>? = get(b.getGroup())
                    if (set == null) {
                        set = HashSet()
                        put(b.getGroup(), set)
                    }
                    set.add(b)
                }
            }
        }
        return (delegate as SparseArray<Set<AirshipComponent>>)[i, Collections.emptySet()]
    }

    /**
     * Names map to fixed group numbers. An unknown name is logged and gives an empty list rather
     * than throwing.
     */
    fun findModules(s: String): Collection<Any> {
        return when(s) {
            "analytics" -> {
                getModulesByKind(1)
            }
            "channel" -> {
                getModulesByKind(7)
            }
            "contact" -> {
                getModulesByKind(9)
            }
            "push" -> {
                getModulesByKind(0)
            }
            "experiment" -> {
                getModulesByKind(12)
            }
            "message_center" -> {
                getModulesByKind(2)
            }
            "in_app_v2" -> {
                getModulesByKind(3)
            }
            "location" -> {
                getModulesByKind(6)
            }
            "preference_center" -> {
                getModulesByKind(10)
            }
            "automation" -> {
                getModulesByKind(4)
            }
            "named_user" -> {
                getModulesByKind(5)
            }
            "chat" -> {
                getModulesByKind(8)
            }
            else -> {
                UALog.v("Unable to find module: %s", s)
                Collections.emptyList()
            }
        }
    }

    /**
     * Needs a DispatchingHandler delegate, as built by kind 11. A tracker is built only when its
     * "*.enabled" value reads true through toBoolean, which ignores case; a missing key skips it.
     * The list order is fixed: comScore, ATI, BAG, AppsFlyer, BARB.
     */
    fun createTrackers(
        w: Context,
        v: DeviceIdProvider,
        w1: HashMap<String, String?>,
        m: SessionInfo,
        x: ServiceFactory,
    ): ArrayList<Any> {
        val arrayList = ArrayList<Any>()
        val cleanValue = (delegate as DispatchingHandler).cleanValue("app_name", "education")

        val com_home = DispatchingHandler.cleanPageName("kl.education.appstart.page")
        if (w1["comscore.enabled"]?.toBoolean() == true) {

            var b: ComscoreAnalytics?
            try {
                if (w1["webview_cookies_enabled"]?.toBoolean() == true) {
                    // Kind 12 wraps the shared CookieManager, so this hub's cookie methods act on
                    // it.
                    val cookieStore = AnalyticsHub(CookieManager.getInstance(), 12)
                    DeviceIdCookieBinder(v, cookieStore, true)
                } else {
                    DeviceIdCookieBinder(v, null, false)
                }
                val maskRegistry = MaskRegistry(8)
                b = ComscoreAnalytics(cleanValue, com_home, w, v, maskRegistry, w1)
            } catch (e: Exception) {
                // Debug builds rethrow to surface the failure. Otherwise the tracker is dropped
                // and the remaining trackers are still built.
                if (EchoLog.throwOnError) {
                    throw e
                } else {
                    b = null
                }
            }
            b?.let {
                arrayList.add(it)
            }
        }


        w1["ati.enabled"]?.toBoolean()?.let {
            if (it) {
                val bagEventLogger2 = AnalyticsTracker()
                bagEventLogger2.params = HashMap()
                bagEventLogger2.callback = null
                bagEventLogger2.identifier = ""
                bagEventLogger2.pageName = ""
                bagEventLogger2.counters = SparseIntArray()
                bagEventLogger2.trace = null
                val atInternetMediaTracker = AtInternetMediaTracker()
                atInternetMediaTracker.enabled = true
                atInternetMediaTracker.buffering = false
                atInternetMediaTracker.playing = false
                atInternetMediaTracker.sessionId = ""
                atInternetMediaTracker.mediaId = ""
                atInternetMediaTracker.appName = ""
                atInternetMediaTracker.appType = ""
                atInternetMediaTracker.settings = w1
                atInternetMediaTracker.tracker = bagEventLogger2
                try {
                    // A missing key also lands in the catch, since parseInt(null) throws
                    // NumberFormatException. "90" gives 90, while absent or "abc" gives 300000.
                    atInternetMediaTracker.keepaliveDuration = Integer.parseInt(w1["keepalive_duration"])
                } catch (e: NumberFormatException) {
                    atInternetMediaTracker.keepaliveDuration = 300000
                }
                val trace = w1["trace"]
                if (trace != null) {
                    val traceParams = HashMap<String, String>()
                    traceParams["trace"] = trace
                    atInternetMediaTracker.tracker.addParams(traceParams)
                }
                val linkedHashMap = HashMap<String, String>()

                if (!cleanValue.isNullOrEmpty()) {
                    atInternetMediaTracker.appName = cleanValue
                    linkedHashMap["app_name"] = cleanValue
                }
                atInternetMediaTracker.appType = platformName(2)

                linkedHashMap["app_type"] = atInternetMediaTracker.appType

                // ml_name "player" with ml_version "2" gives "player-2". A name alone gives
                // "player-". With neither, the key is not added.
                var ml_version = ""
                if (w1["ml_name"]?.isNullOrEmpty()?.not() == true) {
                    ml_version = ml_version.plus("${w1["ml_name"]}-")
                }

                if (w1["ml_version"]?.isNullOrEmpty()?.not() == true) {
                    ml_version = ml_version.plus(w1["ml_version"])
                }

                if (ml_version.isNullOrEmpty().not()) {
                    linkedHashMap["ml_version"] = ml_version
                }

                val hashMap = atInternetMediaTracker.settings
                val hashMap2 = HashMap<String, Any>()
                // Defaults apply only when a key is absent. A present value that is not a String
                // throws ClassCastException.
                val str = if (hashMap["ati.log"] != null) hashMap["ati.log"] as String else "logw363"
                val str2 = if (hashMap["ati.ssl_log"] != null) hashMap["ati.ssl_log"] as String else "logws1363"
                val str3 = if (hashMap["ati.domain"] != null) hashMap["ati.domain"] as String else "ati-host.net"
                val str4 = if (hashMap["ati.pixel_path"] != null) hashMap["ati.pixel_path"] as String else "/hit.xiti"
                hashMap2["log"] = str
                hashMap2["logSSL"] = str2
                hashMap2["domain"] = str3
                hashMap2["pixelPath"] = str4
                hashMap2["persistIdentifiedVisitor"] = false
                atInternetMediaTracker.trackerConfig = hashMap2
                // Every call passes a fresh random name, so trackers from separate calls are not
                // asked for under the same name.
                val tracker = ATInternet.getInstance().getTracker(UUID.randomUUID().toString(), hashMap2)
                val player = tracker.Players().add()
                bagEventLogger2.atiTracker = tracker
                bagEventLogger2.richMedia = DispatchingHandler(10)
                if (bagEventLogger2.trace != null) {
                    val hashMap3 = HashMap<String, Any?>()
                    hashMap3["trace"] = bagEventLogger2.trace
                    bagEventLogger2.setParams(hashMap3, true)
                }
                bagEventLogger2.mediaPlayer = player
                bagEventLogger2.atiTracker.setListener(bagEventLogger2 as TrackerListener)
                bagEventLogger2.atiTracker.setHashUserIdEnabled(false, null, true)
                bagEventLogger2.setIdentifier(bagEventLogger2.identifier)
                // A dispatcher already set on the tracker is kept.
                if (bagEventLogger2.dispatcher == null) {
                    bagEventLogger2.dispatcher = EventDispatcher()
                }
                bagEventLogger2.setParams(bagEventLogger2.params, true)
                bagEventLogger2.addParams(linkedHashMap)
                if (hashMap["cache_mode"] != null) {
                    val mode = CacheMode.fromString(hashMap["cache_mode"] as String)
                    val trackerHolder = atInternetMediaTracker.tracker
                    // Mapped by ordinal: 0 to required, 1 to always. Other modes leave the offline
                    // mode untouched but are still logged.
                    val offlineMode = when (mode.ordinal) {
                        0 -> Tracker.OfflineMode.required
                        1 -> Tracker.OfflineMode.always
                        else -> null
                    }
                    if (offlineMode != null) {
                        val atiTracker = trackerHolder.atiTracker
                        if (atiTracker != null) {
                            atiTracker.setOfflineMode(offlineMode, null)
                            // The identifier is applied again after the offline change, only when
                            // it is non-empty.
                            val identifier = trackerHolder.identifier
                            if (!identifier.isNullOrEmpty()) {
                                trackerHolder.setIdentifier(trackerHolder.identifier)
                            }
                        }
                    }
                    EchoLog.checkLogLevel(1, String.format("Set cache Mode: %s", mode.name))
                }
                // This is a static call, so it is not tied to this tracker instance.
                Privacy.setVisitorOptIn()
                arrayList.add(atInternetMediaTracker)
            }


        }

        w1["bag.enabled"]?.toBoolean()?.let { bool ->
            if(bool) {
                val bag_endpoint = "https://bag.example/activity"
                val bag_session_id = ""
                val cache_mode: CacheMode? = CacheMode.OFFLINE
                val bag_user_id = "No-atiSessionID-available"
                val bag_cumulative_started = ""

                val bag_page_name = "No-AppsFlyerUID-available"
                val bagTracker = BagTracker()
                bagTracker.signedIn = false
                bagTracker.endpoint = bag_endpoint
                bagTracker.sessionId = bag_session_id
                bagTracker.dispatchMode = cache_mode
                bagTracker.userId = bag_user_id
                bagTracker.pageType = bag_cumulative_started
                bagTracker.screenName = bag_page_name
                bagTracker.config = w1
                bagTracker.userProfile = m
                bagTracker.clientId = w1["trace"]
                bagTracker.eventCache = x
                if (w1["cache_mode"] != null) {
                    val mode = CacheMode.fromString(w1["cache_mode"] as String)
                    bagTracker.dispatchMode = mode
                }
                // This is an exact, case-sensitive match, unlike the toBoolean check above. With
                // bag.enabled "TRUE", the tracker is still built but signedIn stays false.
                if (w1["bag.enabled"] != null && w1["bag.enabled"] as String == "true") {
                    bagTracker.signedIn = true
                }
                // bag.url overrides the default endpoint. cache_mode, when present, overrides
                // OFFLINE.
                if (w1["bag.url"] != null) {
                    bagTracker.endpoint = w1["bag.url"] as String
                }
                arrayList.add(bagTracker)

            }
        }

        w1["appsflyer.enabled"]?.toBoolean()?.let { bool_2 ->
            if(bool_2) {
                val bag_user_id2 = "No-atiSessionID-available"

                val bag_page_name2 = "No-AppsFlyerUID-available"
                val appsFlyerTracker = AppsFlyerTracker()

                appsFlyerTracker.sdkEnabled = false
                appsFlyerTracker.atiSessionId = bag_user_id2
                appsFlyerTracker.appsFlyerUid = bag_page_name2
                // Kind 10 holds AppsFlyerLib.getInstance().
                appsFlyerTracker.appsFlyerHolder = AnalyticsHub(10)

                // Wiring is skipped only when "enabled" is exactly "false". The tracker is added
                // either way, with sdkEnabled false.
                if (w1["enabled"] == null || w1["enabled"] as String != "false") {
                    appsFlyerTracker.config = w1
                    appsFlyerTracker.trace = w1["trace"]
                    appsFlyerTracker.context = w
                    appsFlyerTracker.user = m
                    appsFlyerTracker.timer = Timer()

                    // With ATI disabled, the session id is set at once. Otherwise the task runs
                    // once after 5000 ms on the tracker's own Timer thread.
                    if (w1["ati.enabled"] == "false") {
                        appsFlyerTracker.setAtiSessionId("ati-disabled")
                    } else {
                        val scheduledTask = ScheduledTask(appsFlyerTracker, 1)
                        val timer = appsFlyerTracker.timer
                        timer!!.schedule(scheduledTask, 5000L)
                    }

                }
                arrayList.add(appsFlyerTracker)

            }
        }


        w1["barb.enabled"]?.toBoolean()?.let { bool_3 ->
            if(bool_3) {
                val siteCode = w1["barb.site_code"]

                val realm = DispatchingHandler(w, siteCode, cleanValue)

                val springStreams = SpringStreamAdapter()
                springStreams.content = null
                springStreams.active = false
                springStreams.stream = null
                springStreams.mediaId = null
                springStreams.contentId = null
                springStreams.contentName = null
                springStreams.cacheMode = null
                springStreams.traceId = null
                springStreams.adPlaying = false
                springStreams.ended = false
                springStreams.streams = realm
                springStreams.interactionLog = v

                // A missing flag means online. Any value other than "true", ignoring case, also
                // gives false.
                val offlineMode = w1["barb.offline_mode"]?.toBoolean() ?: false
                (realm.adStartedListener as SpringStreams).setOfflineMode(offlineMode)

                springStreams.ignoreShortSessions = w1["barb.debug_enable_short_media"]?.toBoolean() ?: false
                springStreams.cacheMode = CacheMode.fromString(w1["cache_mode"])
                springStreams.traceId = w1["trace"]
                springStreams.requireAllBarb = w1["use_ess"]?.toBoolean() ?: false


                val enabled = w1["enabled"]?.toBoolean()



                // A missing "enabled" enables streaming. Any present value other than "true", such
                // as "no" or "FALSE", disables it. This differs from the AppsFlyer check, where
                // only exactly "false" disables.
                if (enabled != null && !enabled) springStreams.disable() else springStreams.enable()
                arrayList.add(springStreams)

            }
        }

        return arrayList
    }

    /**
     * Names follow PageType ordinals, so reordering the enum constants changes the result.
     * Ordinals above 11 give null.
     */
    fun getPageTypeName(): String? {
        return  when((delegate as PageType).ordinal) {
            0 -> "tv"
            1 -> "store-tv"
            2 -> "radio"
            3 -> "sport"
            4 -> "music"
            5 -> "homepage"
            6 -> "profile"
            7 -> "news"
            8 -> "weather"
            9 -> "learning"
            10 -> "homepage-app"
            11 -> "location"
            else -> null
        }
    }

    fun emitLogs() {
        LogEmitter.emit((delegate as LegacyHelper).primary)
    }

    /**
     * The flag is written only for components whose state differs. An unknown module name writes
     * nothing.
     */
    fun setModuleEnabled(s: String, z: Boolean) {
        for (b in findModules(s) as Collection<AirshipComponent>) {
            if (b.isEnabled() != z) {
                b.dataStore.put(b.enableKey, z)
            }
        }
    }

    fun createContainerState(metadata: ContainerMetadata): MenuContainerHolder {
        // Needs a ContainerPageViewModel delegate, as built by kind 9. The container count is read
        // once, when the holder is created.
        return MenuContainerHolder(this, metadata, (delegate as ContainerPageViewModel).getContainerCount())
    }

    /**
     * Both branches call buildResult, and the kind check inside it picks the path.
     */
    override fun apply(o: Any?): Any? {
        return when(kind) {
            2 -> buildResult(o as MediaDecoder)
            else -> buildResult(o as MediaDecoder)
        }
    }
}
