/*
 * Holds one multi-purpose class whose behaviour is picked by an integer kind, with two untyped
 * slots, primary and secondary, cast to whatever that kind needs at each use. The constructors fix
 * the kind and fill the slots: 8 pairs a remote config with a request adapter for conditional
 * fetches, 5 pairs a weak map of views with a state machine for image binding, 1 pairs a channel
 * with a flow shared from it, and 15 pairs a main-thread Handler with a map of pending runnables.
 * Companion factories build kinds 0, 2 and 3 from quoted names or parsed JSON. Each method assumes
 * the slots hold the types its casts expect, so calling it on a holder of another kind throws
 * ClassCastException.
 */
package app.core.util

// Left out of the build: the behaviours of app.core.util.VariantHolder that the app's start does
// not reach, as the first commit has them (imports and class header included). They need many
// classes the repo lacks. To bring one in, move its members back into VariantHolder.kt and mend
// them there.

import actions.ActionHandler
import app.analytics2.AnalyticsHub
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Display
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.ImageView
import api.AuthFlowHolder
import automation.Schedule
import automation.ScheduleSaver
import automation.ScheduleStore
import app.bytes.ByteStringList
import app.bytes.JsonString
import app.bytes.JsonWriter
import cache.CacheMode
import com.urbanairship.UALog
import com.urbanairship.UAirship
import com.urbanairship.push.PushProvider
import app.factory.ComponentFactory
import app.config.RemoteConfigProvider
import cookies.Registrable
import app.support.PackageUtilsKt
import remotedata.HttpRequest
import images.ImageLoadCallback
import images.ImageLoadRequest
import imaging.ImageTransformer
import java.io.IOException
import java.lang.ref.Reference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap
import job.JobInfo
import json.JsonException
import json.JsonMap
import json.JsonPredicate
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import layout.HandlerCallback
import app.core3.IconParser
import layout.PlayerStateMachine
import app.config3.LegacyHelper
import playback.Interceptor
import push.PushRegistrar
import factories.RequestFactory
import scheduling.DelayedRunnable
import scheduling.Duration2
import scheduling.PeriodicExecutor
import service.EventListener
import app.media3.MultiRoleAdapter
import shapes.ShapeParser
import app.task.TextAppearance
import uk.co.quarator.mediaselector.MediaSelectorClient
import uk.co.quarator.rubik.usecases.model.ExactWidth
import uk.co.quarator.rubik.usecases.model.ImageSizingMethod
import uk.co.quarator.rubik.usecases.model.Legacy
import uk.co.quarator.rubik.usecases.model.SpecificWidths
import uk.co.quarator.rubik.usecases.model.WidthMultipleOf
import uk.co.quarator.smpan.VideoAndSubsOnlyUI.VideoAndSubsOnlyPlayoutWindowPresenter
import uk.co.quarator.smpan.t1_2
import uk.co.quarator.smpan.ui.subtitle.SubtitlesHolder
import app.holder.AppConfig

// What primary and secondary hold depends on kind.
class VariantHolder(
    @JvmField var kind: Int,
    @JvmField var primary: Any?,
    @JvmField val secondary: Any?,
) : ScheduleSaver, ActionHandler, RequestFactory, Registrable, Interceptor,
    PeriodicExecutor {

    /**
     * Kind 8: the config supplies the app key header and the adapter executes requests, as
     * fetchIfModified reads them.
     */
    constructor(config: RemoteConfigProvider, session: MultiRoleAdapter) : this(8, config, session)

    /**
     * Kind 5: the WeakHashMap keeps one pending image request per view and drops an entry once its
     * view is no longer strongly held; the state machine goes to every ImageLoadRequest that
     * bindImage creates.
     */
    constructor(context: Context) :
            this(5, WeakHashMap<Any?, Any?>(), PlayerStateMachine(context, 2))

    /**
     * Kind 1: an unlimited channel never suspends a sender for lack of room.
     */
    constructor(coroutineScope: CoroutineScope) :
            this(Channel<Any?>(capacity = Channel.UNLIMITED), coroutineScope)

    // The shared flow reads from the same channel that is kept as primary.
    private constructor(channel: Channel<Any?>, coroutineScope: CoroutineScope) : this(
        1,
        channel,
        channel.receiveAsFlow().shareIn(coroutineScope, SharingStarted.Eagerly)
    )

    /**
     * Delegates to the kind-8 constructor, building the adapter from the config's request session.
     */
    constructor(config: RemoteConfigProvider) :
            this(config, com.facebook.imageutils.d_2.P(config.requestSession))

    /**
     * Kind 15 gets a Handler on the main looper and a HashMap for postDelayedRunnable; every other
     * kind starts with the operator "or" and an empty child list, which must be filled before
     * buildPredicate is called.
     */
    constructor(kind: Int) : this(
        kind,
        if (kind != 15) "or" else Handler(Looper.getMainLooper()),
        if (kind != 15) ArrayList<Any?>() else HashMap<Any?, Any?>()
    )

    /**
     * Checks the operator in primary and the child list in secondary, then wraps this holder in a
     * JsonPredicate. A "not" with two or more children is rejected, and so is any operator with
     * none: "or" with an empty list throws the second message, while "not" with exactly one child
     * passes.
     */
    fun buildPredicate(): JsonPredicate {
        if ((primary as String) == "not" && (secondary as List<*>).size > 1) {
            throw IllegalArgumentException("`NOT` predicate type only supports a single matcher or predicate.")
        } else if ((secondary as List<*>).isEmpty()) {
            throw IllegalArgumentException("Predicate must contain at least 1 matcher or child predicate.")
        }

        return JsonPredicate(this)
    }

    /**
     * Sends a GET with the app key always in an X-UA-Appkey header; If-Modified-Since is added
     * only when lastModified is non-null, so a null value makes the request unconditional. The
     * adapter in secondary executes it, with onSuccess and this holder passed on for the response.
     */
    suspend fun fetchIfModified(
        url: Uri,
        cacheMode: CacheMode,
        lastModified: String?,
        onSuccess: Function1<Any?, Any?>
    ): Any? {
        val headers = mutableMapOf("X-UA-Appkey" to (primary as RemoteConfigProvider).options.appKey)
        if (lastModified != null) {
            headers["If-Modified-Since"] = lastModified
        }

        val request = HttpRequest(url, "GET", cacheMode, null, headers, 32)

        return (secondary as MultiRoleAdapter).execute(
            request,
            androidx.fragment.app.f_2(20, onSuccess, this)
        )
    }

    /**
     * Returns primary as a list whatever the kind, so it throws if primary holds anything else.
     */
    fun asList(): List<*> {
        return when (kind) {
            2 -> primary as List<*>
            else -> primary as List<*>
        }
    }

    /**
     * Marks the migrated schedule as an actions schedule before the store in primary saves it with
     * its triggers.
     */
    override fun saveMigrated(schedule: Schedule, triggers: ArrayList<*>) {
        schedule.type = "actions"
        UALog.v("Saving migrated action schedule: %s triggers: %s", schedule, triggers)
        (primary as ScheduleStore).saveSchedule(schedule, triggers)
    }

    /**
     * Keeps at most one load per view: an earlier request for the same view is detached and
     * cancelled before the new one starts, so two loads do not both target one view. A null view
     * skips the clean-up, and the new request is still stored under a null key.
     */
    fun bindImage(
        context: Context,
        view: ImageView?,
        callback: ImageLoadCallback,
    ) {
        // If the view has an existing request, we need to remove it and cancel it before starting
        // any new requests.
        if (view != null) {
            val existing = (primary as MutableMap<Any?, Any?>).remove(view) as ImageLoadRequest?
            if (existing != null) {
                // The old request holds its view weakly; if the view is gone there is no listener
                // to remove, but the future below is still cancelled.
                val viewRef: Reference<*> = existing.viewRef
                val existingView: View? = viewRef.get() as ImageView?
                if (existingView != null && existing.preDrawListener != null) {
                    existingView.viewTreeObserver.removeOnPreDrawListener(existing.preDrawListener)
                    viewRef.clear()
                }
                // Passing false lets a load that is already running finish instead of interrupting
                // its thread.
                existing.future.cancel(false)
            }
        }

        // Track the request so we can release and cancel it later.
        val request = ImageLoadRequest(this, context, secondary as PlayerStateMachine, view, callback, callback)
        (primary as MutableMap<Any?, Any?>)[view] = request

        // Start the load.
        request.start()
    }

    /**
     * Reschedules rather than duplicates: a runnable already pending is cancelled first, so each
     * runnable has at most one DelayedRunnable in the map and on the Handler. The map entry is
     * written before posting, so cancelRunnable can find it as soon as it is queued.
     */
    fun postDelayedRunnable(runnable: Runnable, interval: Duration2) {
        cancelRunnable(runnable)
        val delayed = DelayedRunnable(this, runnable, interval.millis)
        (secondary as MutableMap<Any?, Any?>)[runnable] = delayed
        (primary as Handler).postDelayed(delayed, interval.millis)
    }

    /**
     * Returns at once for a runnable that was never posted or was already cancelled; otherwise the
     * wrapper is marked inactive, removed from the main Handler and dropped from the map.
     */
    fun cancelRunnable(runnable: Runnable) {
        if (!(secondary as MutableMap<Any?, Any?>).containsKey(runnable)) {
            return
        }

        val delayed = (secondary as MutableMap<Any?, Any?>)[runnable] as DelayedRunnable?
        delayed!!.active = false
        (primary as Handler).removeCallbacks(delayed)
        (secondary as MutableMap<Any?, Any?>).remove(runnable)
    }


    companion object {

        /**
         * Builds a kind-2 holder: primary is the list of parsed shapes in JSON order, secondary
         * the parsed icon, or null when the icon map is empty.
         */
        @JvmStatic
        @Throws(JsonException::class)
        fun parseShapesWithIcon(json: JsonMap): VariantHolder {
            val shapesJson = json.opt("shapes").optList()
            val iconJson = json.opt("icon").optMap()
            val shapes = ArrayList<Any?>()
            for (index in 0 until shapesJson.list.size) {
                shapes.add(ShapeParser.fromJson(shapesJson.get(index).optMap()))
            }
            val icon = if (iconJson.map.isEmpty()) null else IconParser.fromJson(iconJson)
            return VariantHolder(2, shapes, icon)
        }

        /**
         * Builds a kind-3 holder like parseShapesWithIcon, but secondary is always a
         * TextAppearance parsed from text_appearance, even when that map is empty.
         */
        @JvmStatic
        fun parseShapesWithTextAppearance(json: JsonMap): VariantHolder {
            val shapesJson = json.opt("shapes").optList()
            val textAppearanceJson = json.opt("text_appearance").optMap()
            val shapes = ArrayList<Any?>()
            for (index in 0 until shapesJson.list.size) {
                shapes.add(ShapeParser.fromJson(shapesJson.get(index).optMap()))
            }
            val textAppearance = TextAppearance.fromJson(textAppearanceJson)
            return VariantHolder(3, shapes, textAppearance)
        }

        // Encodes each name as an escaped, quoted JSON string.
        @JvmStatic
        fun quoteStrings(vararg ss: String): VariantHolder {
            try {
                val quoted = arrayOfNulls<JsonString>(ss.size)
                val buffer = JsonWriter()
                for (index in ss.indices) {
                    val name = ss[index]
                    val replacements = Utf8Escaping.REPLACEMENT_CHARS
                    buffer.writeByte('"'.code)
                    val length = name.length
                    var last = 0
                    // Copies runs of unescaped characters with one range write and writes a
                    // replacement only where one applies; ASCII characters with no table entry and
                    // other non-ASCII characters stay as they are. For a five-character name whose
                    // only escaped character is at index 2, the loop writes range 0 to 2, then the
                    // replacement, and leaves last at 3 so range 3 to 5 is written after the loop.
                    for (i in 0 until length) {
                        val charAt = name[i]
                        val replacement: String
                        if (charAt.code < 128) {
                            replacement = replacements[charAt.code] ?: continue
                        } else if (charAt.code == 8232) {
                            replacement = "\\u2028"
                        } else if (charAt.code == 8233) {
                            replacement = "\\u2029"
                        } else {
                            continue
                        }
                        if (last < i) {
                            buffer.writeRange(last, i, name)
                        }
                        buffer.writeString(replacement)
                        last = i + 1
                    }
                    if (last < length) {
                        buffer.writeRange(last, length, name)
                    }
                    buffer.writeByte('"'.code)
                    // Reads one byte off the buffer before the rest is taken, so the stored string
                    // leaves out the opening quote written first; reading buffer.size bytes then
                    // empties the buffer for the next name.
                    buffer.readByte()
                    quoted[index] = buffer.readJsonString(buffer.size)
                }
                // The names are copied, so later changes to the caller's array do not reach the
                // holder; primary keeps the names and secondary the quoted forms at the same
                // indices.
                val names = ss.clone() as Array<String>
                val h = ByteStringList.ZERO_INDEX
                return VariantHolder(0, names, PackageUtilsKt.of(quoted))
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }
    }

    /**
     * Acts only when the privacy manager enables feature value 4 and a push provider exists. If
     * the provider's class is the one in primary and the token in secondary differs from the
     * stored registration token, the stored token is cleared first; whenever a provider exists, an
     * update-registration job is then dispatched.
     */
    override fun onAirshipReady(airship: UAirship) {
        val pushRegistrar = airship.h
        val providerClass = this.primary as Class<*>?
        val token = this.secondary as String?
        val features = intArrayOf(4)
        if (pushRegistrar.privacyManager.isEnabled(features)) {
            val provider: PushProvider? = pushRegistrar.pushProvider
            if (provider != null) {
                if (providerClass != null && provider.javaClass == providerClass) {
                    val storedToken = pushRegistrar.dataStore.getString("com.urbanairship.push.REGISTRATION_TOKEN_KEY", null)
                    if (token != null && !AppConfig.areEqual(token, storedToken)) {
                        pushRegistrar.clearToken()
                    }
                }
                val builder = JobInfo.newBuilder()
                builder.action = "ACTION_UPDATE_PUSH_REGISTRATION"
                builder.airshipComponent = PushRegistrar::class.java.name
                builder.conflictStrategy = 0
                val jobInfo = builder.build()
                pushRegistrar.jobDispatcher.dispatch(jobInfo)
            }
        }
    }

    /**
     * Returns the cookie string that the CookieManager in primary holds for the given URL.
     */
    override fun getCookieValue(s: String?): String? {
        return (primary as CookieManager).getCookie(s)
    }

    /**
     * Runs LegacyHelper against the cookie manager, then asks the CookieSyncManager in secondary
     * to sync.
     */
    override fun syncCookie(s: String?) {
        LegacyHelper(s, primary as CookieManager).run()
        (secondary as CookieSyncManager).sync()
    }

    /**
     * Writes ckns_echo_device_id as a cookie on the URL with Path=/ and an expiry 31536000000 ms
     * after now, then syncs. Locale.ROOT keeps day and month names in English on any device, and
     * the zone is fixed to GMT as the cookie Expires format uses.
     */
    override fun setDeviceIdCookie(url: String?, deviceId: String?) {
        val date = Date()
        date.time = date.time + 31536000000L
        val format: DateFormat =
            SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz", Locale.ROOT)
        format.timeZone = TimeZone.getTimeZone("GMT")
        val sb = StringBuilder()
        sb.append("ckns_echo_device_id=")
        sb.append(deviceId)
        sb.append("; Path=/; Expires=")
        sb.append(format.format(date))
        sb.append(";")
        (primary as CookieManager).setCookie(url, sb.toString())
        (secondary as CookieSyncManager).sync()
    }

    /**
     * Calls c with the new surface and then b with the presenter's subtitles holder;
     * onSurfaceDetached calls e and d in the same order.
     */
    override fun onSurfaceAttached(surface: Surface) {
        (primary as t1_2).c(surface)
        val holder: SubtitlesHolder = VideoAndSubsOnlyPlayoutWindowPresenter
            .a(secondary as VideoAndSubsOnlyPlayoutWindowPresenter)
            .subtitlesHolder()
        (primary as t1_2).b(holder)
    }

    override fun onSurfaceDetached(surface: Surface) {
        (primary as t1_2).e(surface)
        val holder: SubtitlesHolder = VideoAndSubsOnlyPlayoutWindowPresenter
            .a(secondary as VideoAndSubsOnlyPlayoutWindowPresenter)
            .subtitlesHolder()
        (primary as t1_2).d(holder)
    }
}
