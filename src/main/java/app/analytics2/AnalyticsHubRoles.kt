// Left out of the build: the analytics hub's other roles as the first commit has them (the push
// SDK's module lookup, the web views' cookies, the player's time and autohide, the media request's
// extras, the notification result, the session store, the page-type name). They need classes that
// exist nowhere (app.handler.Handler2, app.sdk.AirshipComponent, app.tracking.*, app.page.PageType
// ...) or are out. AnalyticsHub.kt keeps kinds 10 to 12 and createTrackers, which the stats client
// calls. To bring a role in, move it back into AnalyticsHub.kt.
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
import thumbnail.UiUtils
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

/**
 * One class serving many roles: kind picks the role and what delegate holds, and each method casts
 * delegate to the type its role needs. A method called on an instance of another role therefore
 * throws on that cast.
 */
@Suppress("TooManyFunctions")
class AnalyticsHub : Handler2, StatusListener, ProcessingCallback, ResultCallback, Registrable, ChangeListener, PlaybackStateListener, ViewFactory, AuthSession {
    // Selects the role this instance plays; decides what [delegate] holds and which branch several methods take.
    var kind: Int = 0
    /**
     * Typed Any so that each role can store its own object; getModulesByKind replaces a null value
     * with its cache.
     */
    var delegate: Any? = null

    constructor(einsteinHttpApi: AuthFlow) {
        this.kind = 8
        this.delegate = einsteinHttpApi
    }

    /**
     * Kind 6, which gets a fresh ThreadLocal as its delegate.
     */
    constructor() : this(6)

    /**
     * Stores any delegate and kind as given, with no check that they match.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Any kind without a branch here, such as 2 or 8, is left with a null delegate.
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
     * Builds a chain of hour, then minute, then second components, each pointing to the next
     * smaller one. The seconds are totalSeconds mod 60, so 3725 total seconds gives a second value
     * of 5.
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
     * Kind 2 builds a ContentSource and returns what its process call gives. Every other kind
     * reads delegate as a collection, adds each element to the decoder, finishes it and returns a
     * new ProcessResult.
     */
    fun buildResult(n: MediaDecoder): ProcessResult {
        return when(kind) {
            2 -> {
                (delegate as FunctionRegistry).javaClass
                // Uses the SDK context as JSON when this flag holds, and the default source
                // otherwise.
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

    /**
     * Returns the cookie header string that the CookieManager holds for URL s.
     */
    override fun getCookie2(s: String): String? {
        return (delegate as CookieManager).getCookie(s)
    }

    /**
     * Sets the device id cookie for URL s, expiring a fixed number of milliseconds after now. The
     * expiry is written in GMT with Locale.ROOT, so the day and month names do not follow the
     * device language.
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

    /**
     * The result must be a Boolean, because the cast throws on null or any other type.
     */
    override fun onProcessingFinished(o: Any?) {
        UALog.v("Finished processing notification intent with result %s.", o as Boolean)
    }

    /**
     * Forwards to the DAO's handler and does nothing when that handler is null.
     */
    override fun onStatusChanged(e1: ErrorEventSender, e2: ErrorEventSender) {
        ((delegate as MandatorySubjectDao).handler as Handler2?)?.onStatusChanged(e1, e2)
    }

    /**
     * Change notifications are ignored.
     */
    override fun onUpdate() {
    }

    /**
     * Converts the window's start and end positions to milliseconds and passes the end value as
     * the fragment's second argument.
     */
    override fun showOnDemandProgress2(f: ScrubbableWindow, zone: TimeZone) {
        val firstStart = PlaybackTime.of(f.start.position).toMillis()
        val totalDuration = PlaybackTime.of(f.end.position).toMillis()
        (delegate as CaldaRenFragment).showOnDemandProgress(firstStart, totalDuration)
    }

    /**
     * Autohide is on while playback runs and is turned off again when it stops.
     */
    override fun onPlaybackStarted() {
        (delegate as SmpanAutohide).enableAutohide()
    }

    override fun onPlaybackStopped() {
        (delegate as SmpanAutohide).disableAutohide()
    }

    /**
     * The response is not read. Each result replaces the global session store, resets both
     * counters to zero, and registers a new lifecycle tracker on the application.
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

    /**
     * Clears the cookie through the helper, then flushes so that the cleared state is written to
     * the CookieManager's storage.
     */
    override fun syncCookies(s: String) {
        LegacyHelper(s, delegate as CookieManager).let {
            it.clearCookie()
            (delegate as CookieManager).flush()
            Unit
        }
    }

    /**
     * On the first call, groups the SDK's components by getGroup into a SparseArray and caches it
     * in delegate. The cache is never rebuilt, so components added later are not seen. A group
     * with no components gives an empty set.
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
     * Maps a module name to its group number; for example "channel" gives group 7. An unknown name
     * is logged and gives an empty list.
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
     * Depends on PageType's declaration order: reordering that enum changes the names, and
     * ordinals above 11 give null.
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
     * Writes the flag only into components whose state differs, so components already in that
     * state are not touched. An unknown name matches nothing and changes nothing.
     */
    fun setModuleEnabled(s: String, z: Boolean) {
        for (b in findModules(s) as Collection<AirshipComponent>) {
            if (b.isEnabled() != z) {
                b.dataStore.put(b.enableKey, z)
            }
        }
    }

    /**
     * The new holder gets this hub, the metadata and the view model's current container count.
     */
    fun createContainerState(metadata: ContainerMetadata): MenuContainerHolder {
        return MenuContainerHolder(this, metadata, (delegate as ContainerPageViewModel).getContainerCount())
    }

    /**
     * Both branches call buildResult, so the argument must be a MediaDecoder whatever the kind.
     */
    override fun apply(o: Any?): Any? {
        return when(kind) {
            2 -> buildResult(o as MediaDecoder)
            else -> buildResult(o as MediaDecoder)
        }
    }
}
