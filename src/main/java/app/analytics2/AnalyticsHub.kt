/*
 * Builds the set of analytics trackers for a session from a string settings map. An AnalyticsHub
 * is a role holder: its integer kind decides what delegate holds, and each method casts delegate
 * to the type that role needs. createTrackers works only on a kind-11 hub, whose delegate is a
 * DispatchingHandler. It checks the flags for Comscore, AT Internet, BAG, AppsFlyer and Barb in
 * that order, and for each flag whose value is "true" it configures a tracker and appends it to
 * the returned list. getExtras and getCallback instead need a delegate that is a LegacyHelper,
 * passed in through the two-argument constructor.
 */
package app.analytics2

import android.content.Context
import android.util.SparseIntArray
import android.webkit.CookieManager
import analytics.appsflyer.AppsFlyerTracker
import analytics.AnalyticsTracker
import analytics.AtInternetMediaTracker
import app.analytics3.AnalyticsTracker as BagTracker
import app.spring.SpringStreamAdapter
import app.analytics5.ComscoreAnalytics
import app.config.DispatchingHandler
import app.config3.LegacyHelper
import model.MultiValueMap
import app.cookies.DeviceIdCookieBinder
import app.device.DeviceIdProvider
import app.dispatcher.EventDispatcher
import app.analytics5.measurement.Measurement as MaskRegistry
import app.core3.ServiceFactory
import app.ripple.SessionInfo
import app.playback5.ScheduledTask
import thumbnail.UiUtils
import app.util5.CacheMode
import app.util5.platformName
import com.appsflyer.AppsFlyerLib
import com.atinternet.tracker.ATInternet
import com.atinternet.tracker.Privacy
import com.atinternet.tracker.Tracker
import com.atinternet.tracker.TrackerListener
import de.spring.mobile.SpringStreams
import java.util.Timer
import java.util.UUID

/**
 * The stats client's trackers' builder (kind 11, createTrackers) and the AppsFlyer SDK's holder
 * (kind 10) and the web views' cookie store (kind 12) it hands them; a media selector request
 * (kind 14: its parameters and headers, LegacyHelper) and a media selector request's connectivity
 * listener (kind 18: its ConnectionState). The hub's other roles wait in AnalyticsHubRoles.kt.
 */
class AnalyticsHub {
    // Selects the role this instance plays; decides what [delegate] holds and which branch several methods take.
    @JvmField
    var kind: Int = 0
    /**
     * Role-specific object; it must match the cast in whichever method is called, or that method
     * throws ClassCastException.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Wraps an existing object for roles whose delegate comes from outside, such as a
     * CookieManager (kind 12) or a LegacyHelper.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Builds the delegate itself for kind 10 (the shared AppsFlyerLib instance) and kind 11 (a
     * DispatchingHandler); every other kind gets a null delegate.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> {this.delegate = AppsFlyerLib.getInstance()}
            11 -> {this.delegate = DispatchingHandler(10)}
            else -> {this.delegate = null}
        }
    }

    /**
     * Each tracker section runs only when its "<name>.enabled" value parses as true, so a missing
     * key or any other text skips it, and the list is empty if no section is enabled. Trackers
     * appear in the fixed order Comscore, AT Internet, BAG, AppsFlyer, Barb.
     */
    fun createTrackers(
        w: Context,
        v: DeviceIdProvider,
        w1: HashMap<String, String?>,
        m: SessionInfo,
        x: ServiceFactory,
    ): ArrayList<Any> {
        val arrayList = ArrayList<Any>()
        // Requires a kind-11 hub. The result becomes the AT Internet app name and the Barb handler
        // argument.
        val cleanValue = (delegate as DispatchingHandler).cleanValue("app_name", "education")

        val com_home = DispatchingHandler.cleanPageName("kl.education.appstart.page")
        // Any exception while building Comscore is rethrown only when UiUtils.throwOnError is set;
        // otherwise that tracker is left out and the other sections still run.
        if (w1["comscore.enabled"]?.toBoolean() == true) {

            var b: ComscoreAnalytics?
            try {
                // With webview_cookies_enabled set to "true", the device-id binder receives a
                // kind-12 hub around the platform CookieManager; otherwise it receives no store
                // and false.
                if (w1["webview_cookies_enabled"]?.toBoolean() == true) {
                    val cookieStore = AnalyticsHub(CookieManager.getInstance(), 12)
                    DeviceIdCookieBinder(v, cookieStore, true)
                } else {
                    DeviceIdCookieBinder(v, null, false)
                }
                val maskRegistry = MaskRegistry(8)
                b = ComscoreAnalytics(cleanValue, com_home, w, v, maskRegistry, w1)
            } catch (e: Exception) {
                if (UiUtils.throwOnError) {
                    throw e
                } else {
                    b = null
                }
            }
            b?.let {
                arrayList.add(it)
            }
        }


        // AnalyticsTracker wraps the AT Internet SDK tracker, and AtInternetMediaTracker holds the
        // settings plus that wrapper; both start from blank fields that the steps below fill in.
        w1["ati.enabled"]?.toBoolean()?.let {
            if (it) {
                val bagEventLogger2 = AnalyticsTracker()
                bagEventLogger2.defaultProperties = HashMap()
                bagEventLogger2.encoder = null
                bagEventLogger2.deviceId = ""
                bagEventLogger2.screenName = ""
                bagEventLogger2.counters = SparseIntArray()
                bagEventLogger2.dt_id = null
                val atInternetMediaTracker = AtInternetMediaTracker()
                atInternetMediaTracker.initialized = true
                atInternetMediaTracker.started = false
                atInternetMediaTracker.playing = false
                atInternetMediaTracker.mediaPlayerName = ""
                atInternetMediaTracker.mediaPlayerVersion = ""
                atInternetMediaTracker.appName = ""
                atInternetMediaTracker.appType = ""
                atInternetMediaTracker.settings = w1
                atInternetMediaTracker.tracker = bagEventLogger2
                try {
                    // Integer.parseInt also throws NumberFormatException on a missing key, so both
                    // absent and non-numeric values fall back to 300000.
                    atInternetMediaTracker.heartbeatDelay = Integer.parseInt(w1["keepalive_duration"])
                } catch (e: NumberFormatException) {
                    atInternetMediaTracker.heartbeatDelay = 300000
                }
                val trace = w1["trace"]
                if (trace != null) {
                    val traceParams = HashMap<String, String>()
                    traceParams["trace"] = trace
                    atInternetMediaTracker.tracker.applyProperties(traceParams)
                }
                val linkedHashMap = HashMap<String, String>()

                // An empty or null name leaves appName empty and keeps app_name out of the
                // properties.
                if (!cleanValue.isNullOrEmpty()) {
                    atInternetMediaTracker.appName = cleanValue
                    linkedHashMap["app_name"] = cleanValue
                }
                atInternetMediaTracker.appType = platformName(2)

                linkedHashMap["app_type"] = atInternetMediaTracker.appType

                // Joins name and version with a dash, skipping empty parts: "player" and "2" give
                // "player-2", only "2" gives "2", only "player" gives "player-". The key is
                // omitted when both parts are empty.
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

                // Each of the four endpoint settings uses the configured value when present and a
                // built-in default otherwise. Identified visitors are not persisted.
                val hashMap = atInternetMediaTracker.settings
                val hashMap2 = HashMap<String, Any>()
                val str = if (hashMap["ati.log"] != null) hashMap["ati.log"] as String else "logw363"
                val str2 = if (hashMap["ati.ssl_log"] != null) hashMap["ati.ssl_log"] as String else "logws1363"
                val str3 = if (hashMap["ati.domain"] != null) hashMap["ati.domain"] as String else "ati-host.net"
                val str4 = if (hashMap["ati.pixel_path"] != null) hashMap["ati.pixel_path"] as String else "/hit.xiti"
                hashMap2["log"] = str
                hashMap2["logSSL"] = str2
                hashMap2["domain"] = str3
                hashMap2["pixelPath"] = str4
                hashMap2["persistIdentifiedVisitor"] = false
                atInternetMediaTracker.config = hashMap2
                // A fresh random UUID names the SDK tracker on every call, so repeated builds
                // never share a named tracker.
                val tracker = ATInternet.getInstance().getTracker(UUID.randomUUID().toString(), hashMap2)
                val player = tracker.Players().add()
                bagEventLogger2.tracker = tracker
                bagEventLogger2.storage = DispatchingHandler(10)
                if (bagEventLogger2.dt_id != null) {
                    val hashMap3 = HashMap<String, String>()
                    hashMap3["trace"] = bagEventLogger2.dt_id
                    bagEventLogger2.setParams(hashMap3, true)
                }
                bagEventLogger2.mediaPlayer = player
                bagEventLogger2.tracker.setListener(bagEventLogger2 as TrackerListener)
                bagEventLogger2.tracker.setHashUserIdEnabled(false, null, true)
                bagEventLogger2.setIdClient(bagEventLogger2.deviceId)
                // A dispatcher is created only when none is set yet.
                if (bagEventLogger2.dispatcher == null) {
                    bagEventLogger2.dispatcher = EventDispatcher()
                }
                // The default properties are applied first, then app_name, app_type and ml_version
                // on top.
                bagEventLogger2.setParams(bagEventLogger2.defaultProperties, true)
                bagEventLogger2.applyProperties(linkedHashMap)
                if (hashMap["cache_mode"] != null) {
                    val mode = CacheMode.fromString(hashMap["cache_mode"] as String)
                    val trackerHolder = atInternetMediaTracker.tracker
                    // Ordinal 0 maps to required, 1 maps to always, and any other mode leaves the
                    // SDK offline mode unchanged. The chosen mode is logged in every case.
                    val offlineMode = when (mode.ordinal) {
                        0 -> Tracker.OfflineMode.required
                        1 -> Tracker.OfflineMode.always
                        else -> null
                    }
                    if (offlineMode != null) {
                        val atiTracker = trackerHolder.tracker
                        if (atiTracker != null) {
                            atiTracker.setOfflineMode(offlineMode, null)
                            val identifier = trackerHolder.deviceId
                            // The client id is set again after the offline mode changes, but only
                            // for a non-empty device id.
                            if (!identifier.isNullOrEmpty()) {
                                trackerHolder.setIdClient(trackerHolder.deviceId)
                            }
                        }
                    }
                    UiUtils.checkLogLevel(1, String.format("Set cache Mode: %s", mode.name))
                }
                // The visitor is opted in before the tracker is added to the list.
                Privacy.setVisitorOptIn()
                arrayList.add(atInternetMediaTracker)
            }


        }

        // Starts from fixed placeholder ids, OFFLINE dispatch and a built-in endpoint. cache_mode
        // and bag.url in the settings override the dispatch mode and endpoint.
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
                // The check is an exact, case-sensitive match, so "TRUE" enters this section but
                // leaves signedIn false.
                if (w1["bag.enabled"] != null && w1["bag.enabled"] as String == "true") {
                    bagTracker.signedIn = true
                }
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
                // Gives the tracker a kind-10 hub, which holds the shared AppsFlyerLib instance.
                appsFlyerTracker.appsFlyerHolder = AnalyticsHub(10)

                // The tracker is configured unless the global "enabled" value is exactly "false".
                // In that case it is still added to the list, with placeholder ids and the SDK not
                // enabled.
                if (w1["enabled"] == null || w1["enabled"] as String != "false") {
                    appsFlyerTracker.config = w1
                    appsFlyerTracker.trace = w1["trace"]
                    appsFlyerTracker.context = w
                    appsFlyerTracker.user = m
                    appsFlyerTracker.timer = Timer()

                    // When AT Internet is switched off, the session id is fixed at once. Otherwise
                    // a kind-1 ScheduledTask runs once on the tracker's Timer after 5000 ms; this
                    // also happens when ati.enabled is missing.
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

                // This handler's target must be a SpringStreams instance for the offline-mode call
                // below.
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

                // Each optional Barb flag defaults to false when missing.
                val offlineMode = w1["barb.offline_mode"]?.toBoolean() ?: false
                (realm.target as SpringStreams).setOfflineMode(offlineMode)

                springStreams.ignoreShortSessions = w1["barb.debug_enable_short_media"]?.toBoolean() ?: false
                springStreams.cacheMode = CacheMode.fromString(w1["cache_mode"])
                springStreams.traceId = w1["trace"]
                springStreams.requireAllBarb = w1["use_ess"]?.toBoolean() ?: false


                val enabled = w1["enabled"]?.toBoolean()



                // Disables only when "enabled" is present and does not parse as true: "no"
                // disables, while a missing key enables.
                if (enabled != null && !enabled) springStreams.disable() else springStreams.enable()
                arrayList.add(springStreams)

            }
        }

        return arrayList
    }

    /**
     * Both accessors need a LegacyHelper delegate; otherwise the cast throws ClassCastException.
     */
    fun getExtras(): Map<*, *> {
        return (delegate as LegacyHelper).tertiary as Map<*, *>
    }

    fun getCallback(): MultiValueMap {
        return (delegate as LegacyHelper).secondary as MultiValueMap
    }
}
