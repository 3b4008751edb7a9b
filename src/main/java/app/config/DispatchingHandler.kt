package app.config

import eventbus.EventBus
import android.net.Uri
import android.webkit.WebView
import app.endpoint.Endpoint
import app.profile.ApiRequestSource
import auth.callback.ImageLoader2
import com.google.gson.Gson
import core.CancelSignal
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
}
