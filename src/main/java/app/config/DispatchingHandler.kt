package app.config

import eventbus.EventBus
import android.content.Context
import android.net.Uri
import android.webkit.WebView
import app.analytics.CleansingStrategy
import app.analytics.ParameterMap
import app.endpoint.Endpoint
import app.profile.ApiRequestSource
import auth.callback.ImageLoader2
import com.google.gson.Gson
import core.CancelSignal
import de.spring.mobile.SpringStreams
import thumbnail.UiUtils
import java.util.Locale
import java.lang.ref.WeakReference
import loadingservice.NotificationRegistrationConfig
import markup.MarkupTagRegistry
import network.UasRequestClient

/**
 * One class serves many roles. `$id` records which constructor ran, and each method casts target
 * to the type that constructor stored. Calling a method meant for another role throws
 * ClassCastException.
 *
 * Here are the roles the app's start reaches: the activity-service client (type 23), the request
 * filter of an HttpService (type 11, never cancelled), the URI builder (type 0) and the plain
 * holders. The other roles (message centre, cookie refresh, playback and simulcast listeners,
 * label cleansing, config-service request ...) need classes the repo lacks; they wait in
 * DispatchingHandlerRoles.kt, which stays out of the build.
 */
class DispatchingHandler : CancelSignal {
    var `$id`: Int
    var target: Any? = null

    constructor(target: Any?, type: Int) {
        this.`$id` = type
        this.target = target
    }

    /**
     * Type 10: the stats labels' cleanser. The other types wait in DispatchingHandlerRoles.kt.
     */
    constructor(type: Int) {
        `$id` = type
        target = when (type) {
            10 -> {
                // Shared map of parameter keys to their cleansing strategy, built on first use.
                var parameterMap = ParameterMap.sharedInstance
                // Built once and stored in ParameterMap.sharedInstance, so later type-10 handlers share
                // the same map. Keys absent from it are cleaned as CUSTOM in cleanValue.
                if (parameterMap == null) {
                    parameterMap = ParameterMap()
                    val strict = CleansingStrategy.STRICT
                    parameterMap.put("app_name", strict)
                    parameterMap.put("app_type", strict)
                    parameterMap.put("ml_name", strict)
                    parameterMap.put("ml_version", strict)
                    parameterMap.put("bbc_site", strict)
                    parameterMap.put("ns_st_mp", strict)
                    parameterMap.put("ns_st_ws", strict)
                    parameterMap.put("ns_st_pl", strict)
                    parameterMap.put("bbc_store_pf", strict)
                    parameterMap.put("bbc_store_ed", strict)
                    parameterMap.put("bbc_store_fr", strict)
                    parameterMap.put("bbc_store_src", strict)
                    parameterMap.put("event_master_brand", CleansingStrategy.EVENT_MASTER_BRAND)
                    parameterMap.put("name", CleansingStrategy.COUNTERNAME)
                    parameterMap.put("bbc_hid", CleansingStrategy.NO_CLEANSING)
                    parameterMap.put("non_pips_content_id", CleansingStrategy.CUSTOM)
                    ParameterMap.sharedInstance = parameterMap
                }
                parameterMap
            }

            else -> null
        }
    }

    /** Type 9: the audience measurement's stream library (BARB). */
    constructor(context: Context?, site: String?, application: String?) {
        `$id` = 9
        target = SpringStreams.getInstance(site, application, context)
    }

    constructor(notificationsRegistrationRequestConfig: ApiRequestSource) {
        `$id` = 8
        target = notificationsRegistrationRequestConfig
    }

    /** Role 8: where a signed-in device registers for push notifications. */
    val config: NotificationRegistrationConfig get() = target as NotificationRegistrationConfig

    // The player's error state posts on the bus it holds.
    constructor(eventBus: EventBus) {
        `$id` = 17
        target = eventBus
    }

    // The article markup's parser (app.compat.AppUtils.parseXml) reads its tag registry here.
    constructor(registry: MarkupTagRegistry) {
        `$id` = 30
        target = registry
    }

    val tagRegistry: Any? get() = target

    constructor(gson: Gson) {
        `$id` = 12
        target = gson
    }

    constructor(name: String?, url: String?, callback: ImageLoader2?) {
        `$id` = 23
        target = UasRequestClient(callback, name, Endpoint(url))
    }

    constructor(view: WebView?) {
        `$id` = 5
        // Held weakly, so this handler does not keep the view alive.
        target = WeakReference(view)
    }

    constructor(uriString: String?) {
        `$id` = 0
        // A null string leaves target null. The URI methods then do nothing, and buildUri returns
        // null.
        if (uriString != null) {
            target = Uri.parse(uriString).buildUpon()
        }
    }

    /**
     * Appends an encoded segment to the URI's path.
     *
     * @param path The encoded path segment.
     */
    fun appendPath(path: String?) {
        // The segment is appended as already encoded, so the caller must escape it.
        val builder = target as Uri.Builder?
        builder?.appendEncodedPath(path)
    }

    /**
     * Appends a query parameter to the URI.
     *
     * @param name The name of the query parameter.
     * @param value The value of the query parameter.
     */
    fun appendQueryParam(name: String?, value: String?) {
        val builder = target as Uri.Builder?
        builder?.appendQueryParameter(name, value)
    }

    /**
     * Builds a URI.
     *
     * @return The built URI, or null if no URI was given.
     */
    fun buildUri(): Uri? {
        val builder = target as Uri.Builder?
        return builder?.build()
    }

    override fun isCancelled(): Boolean {
        return false
    }

    /**
     * Cleans a parameter value according to the cleansing strategy registered for its key,
     * using CUSTOM when no strategy is registered.
     *
     * @param name key
     * @param value value of param map
     * @return String cleansed
     */
    fun cleanValue(name: String?, value: String?): String? {
        var value = value
        val cs = (target as ParameterMap).get(name) as CleansingStrategy?

        // Strategies are matched by their declaration order.
        when ((cs ?: CleansingStrategy.CUSTOM).ordinal) {
            0 -> value = cleanLabel(value)
            1 -> {
                // Example: "  Hello World! " becomes "hello-world", with runs of other characters
                // turned into one dash and edge dashes stripped. A blank value gives null.
                if (value != null && value.trim { it <= ' ' } != "") {
                    val originalValue = value
                    value = value.trim { it <= ' ' }.lowercase(Locale.UK).replace("[^a-z0-9]+".toRegex(), "-")
                        .replace("^[\\-]+|[\\-]+$".toRegex(), "")
                    logIfCleaned(value, originalValue)
                } else {
                    UiUtils.logEcho("Label value must not be null or empty")
                    value = null
                }
            }

            2 -> value = cleanPageName(value)
            // Ordinal 4 returns the value unchanged, even when it is null or blank.
            4 -> {}
            else -> if ((value ?: "").trim { it <= ' ' } == "") {
                value = null
            } else {
                val originalValue = value ?: ""
                value = originalValue.trim { it <= ' ' }.replace("\\|".toRegex(), "!")
                logIfCleaned(value, originalValue)
            }
        }
        return value
    }

    companion object {
        @JvmStatic
        fun cleanPageName(localCountername: String?): String {
            var localCountername = localCountername
            // Null, blank or the default name all return "no.name.page".
            if (localCountername == null) {
                localCountername = "no.name.page"
            }
            if (localCountername.trim { it <= ' ' } == ""
                || localCountername == "no.name.page"
            ) {
                UiUtils.logEcho("Countername should not be null, default countername set")
                return "no.name.page"
            }
            val orig = localCountername
            // Example: " My Page " becomes "my_page.page". Dots are kept, runs of dots collapse to
            // one, and ".page" is added if missing.
            localCountername = localCountername.trim { it <= ' ' }.lowercase(Locale.UK)
                .replace("[^a-z0-9.]+".toRegex(), "_").replace("^[_]+|[_]+$".toRegex(), "")
                .replace("[.]\\.{1,}".toRegex(), ".")
            if (!localCountername.endsWith(".page")) localCountername += ".page"
            logIfCleaned(localCountername, orig)
            return localCountername
        }

        @JvmStatic
        fun cleanTitle(orig: String?): String? {
            return if (orig != null) {
                // Example: "[News] & Sport" becomes "News $ Sport". Brackets are dropped, "&"
                // becomes "$", and whitespace runs collapse to one space. Null stays null.
                orig.trim { it <= ' ' }.replace("\\[|\\]".toRegex(), "").replace("&".toRegex(), "\\$")
                    .replace("\\s{2,}".toRegex(), " ")
            } else null
        }

        @JvmStatic
        fun cleanLabel(labelName: String?): String? {
            var labelName = labelName
            if (labelName == null) labelName = ""
            if (labelName.trim { it <= ' ' } == "") {
                UiUtils.logEcho("Label or Label Key must not be null or empty")
                return null
            }
            val orig = labelName
            // Example: "Top Stories!" becomes "top_stories". Null or blank gives null.
            labelName = labelName.trim { it <= ' ' }.lowercase(Locale.UK)
                .replace("[^a-z0-9]+".toRegex(), "_").replace("^[_]+|[_]+$".toRegex(), "")
            logIfCleaned(labelName, orig)
            return labelName
        }

        @JvmStatic
        fun logIfCleaned(dest: String?, orig: String?) {
            // Logs only when cleaning changed the value.
            if (dest != orig) {
                UiUtils.logEcho("Label had to be cleaned from: $orig to $dest error only thrown in debug mode")
            }
        }
    }
}
