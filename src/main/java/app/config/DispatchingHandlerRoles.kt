/*
 * Wraps one `target` object under a numeric `$id` so that a single class can serve several
 * callback interfaces. Each constructor fixes the pair, and each method casts `target` to the one
 * type it needs, so calling a method on a handler built with a different target throws
 * ClassCastException. The handled events cover an inbox message load, a cookie refresh result,
 * artwork, playback stop and simulcast progress. Only `onPlaybackStopped` and the `Object`
 * overrides branch on `$id`; the other methods rely on the cast alone.
 */
package app.config

// Left out of the build: the roles of app.config.DispatchingHandler that the app's start does not
// reach, as the first commit has them (imports and class header included). They need many classes
// the repo lacks. To bring a role in, move its members back into DispatchingHandler.kt and mend
// them there.

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import accessibility.Labelled
import app.analytics.CleansingStrategy
import app.analytics.ParameterMap
import app.announce.AnnounceMessagesListener
import app.playback.events.PlaybackPositionTracker
import app.playback.events.PlaybackStateListener
import artwork.ArtworkListener
import eventbus.EventBus
import app.callbacks.ServiceCallback
import app.clock.TimeSourceDelegate
import app.common.Defaults
import app.concurrent.PendingResult
import app.concurrent.ResultRunnable
import app.cookies.CookieRefresh
import app.cookies.CookieResult
import app.cookies.CookieTracker
import app.endpoint.Endpoint
import app.events.EventCallback
import app.filter.FilterRequest
import app.inbox.MessageCenter
import app.inbox.MessageFragment
import app.inbox.MessageLoadCallback
import app.notifications.NotificationsRegistrationRequestConfig
import app.parsing.Parser
import app.playback.PlaybackController
import app.playback.PlaybackUi
import app.player.model.PlayheadTimeStamp
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import app.service.ServiceClient
import app.simulcast.SimulcastProgressListener
import app.simulcast.SimulcastView
import app.state.StateHolder
import net.fentemex.Response
import net.fentemex.ResultCallback
import app.player.plugins.PlaybackTime
import app.timing.TimeSource
import com.google.gson.Gson
import com.urbanairship.UALog
import de.spring.mobile.SpringStreams
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import thumbnail.UiUtils
import uk.co.quarator.smpan.f4_2

class DispatchingHandler : MessageLoadCallback, ResultCallback, EventCallback,
    Labelled, PlaybackStateListener, ArtworkListener, SimulcastProgressListener {
    /**
     * Wraps TimeSource.DEFAULT with the given unit and ends in the constructor that sets `$id` 7.
     */
    constructor(timeUnit: TimeUnit) : this(TimeSourceDelegate(TimeSource.DEFAULT, timeUnit))

    /**
     * The id 19 is what makes `onPlaybackStopped` take its position-tracker branch.
     */
    constructor(positionTracker: PlaybackPositionTracker) : this(positionTracker, 19)

    constructor(parser: Parser) {
        `$id` = 14
        target = parser
    }

    /**
     * Builds a fresh f4_2, so this handler ends with `$id` 15.
     */
    constructor() : this(f4_2())

    constructor(networking: f4_2) {
        `$id` = 15
        target = networking
    }

    constructor(notificationsRegistrationRequestConfig: NotificationsRegistrationRequestConfig) {
        `$id` = 8
        target = notificationsRegistrationRequestConfig
    }

    /**
     * Creates the default target for the given type.
     */
    constructor(type: Int) {
        // The type also becomes `$id`. So DispatchingHandler(7) builds the same pair as
        // DispatchingHandler(TimeUnit.MINUTES): id 7 over a MINUTES TimeSourceDelegate.
        `$id` = type
        // Only 7, 13 and 15 get a typed default target; any other number gets Defaults.create().
        target = when (type) {
            7 -> TimeSourceDelegate(TimeSource.DEFAULT, TimeUnit.MINUTES)
            13 -> StateHolder()
            15 -> f4_2()
            else -> Defaults.create()
        }
    }

    constructor(delegate: TimeSourceDelegate) {
        `$id` = 7
        target = delegate
    }

    /**
     * The window's start millis give the position and its end millis the duration, each formatted
     * by PlaybackTime.
     */
    override fun getLabel(): String {
        val window = target as ScrubbableWindow
        val position = PlaybackTime.of(window.start.millis)
        val duration = PlaybackTime.of(window.end.millis)
        return String.format(
            "Seeking to %s of %s",
            position.format(),
            duration.format()
        )
    }

    /**
     * Looks up the message named by the fragment's "messageReporting" argument and shows it,
     * or shows an error state if loading failed or the message is missing.
     *
     * @param success `true` if loading succeeded, otherwise `false`.
     */
    override fun onLoadMessage(success: Boolean) {
        (target as MessageFragment).message =
            MessageCenter.shared()
                .inbox.getMessage((target as MessageFragment).arguments
                ?.getString(
                    "messageReporting"
                ))
        // The inbox lookup is assigned before `success` is checked, so a failed load still leaves
        // the fragment's message set. Error state 1 means the load failed.
        if (!success) {
            (target as MessageFragment).showError(1)
            return
        }
        val `in` =
            (target as MessageFragment).message
        // Error state 3 covers both a missing id or message and an expired one.
        if (`in` == null || `in`.isExpired()) {
            (target as MessageFragment).showError(3)
            return
        }
        // Only a present, unexpired message reaches the web view.
        UALog.i("Loading message: " + (target as MessageFragment).message.id)
        val m = target as MessageFragment
        (m).webView.loadMessage(m.message)
    }

    override fun onResult(m: Response) {
        // A null result is ignored. A non-null result of another type throws ClassCastException at
        // this cast.
        val cookieResult = m.result as CookieResult?
        if (cookieResult != null) {
            // A result that needs no refresh is kept as the uid and its expiry.
            if (!cookieResult.shouldRefresh) {
                val dmUid = cookieResult.uid
                val expireDate = cookieResult.validUntil
                Log.d(CookieTracker.TAG, "Refresh updated - $dmUid    valid until - ${expireDate.toString()}")

                //Update the preferences
                val dotmetricsPrefs = (target as CookieTracker).context
                    .getSharedPreferences("DotmetricsPrefs", Context.MODE_PRIVATE)
                // The uid goes to COOKIE_VALUE in the "DotmetricsPrefs" file. `apply` queues the
                // write without blocking.
                val dotmetricsPrefsEditor = dotmetricsPrefs.edit()
                dotmetricsPrefsEditor.putString("COOKIE_VALUE", dmUid)
                dotmetricsPrefsEditor.apply()
                val dotmetricsPrefs1 = (target as CookieTracker).context
                    .getSharedPreferences("DotmetricsPrefs", Context.MODE_PRIVATE)
                val dotmetricsPrefs1Editor = dotmetricsPrefs1.edit()
                // The expiry is stored as epoch milliseconds from Date.time.
                dotmetricsPrefs1Editor.putLong("COOKIE_VALID_UNTIL_TIME", expireDate.time)
                dotmetricsPrefs1Editor.apply()
            } else {
                Log.d(CookieTracker.TAG, "Refresh cookie")
                // A nextRefresh still in the future only logs a delay. A null or past one starts
                // CookieRefresh at once.
                val expireDate = cookieResult.nextRefresh
                if (expireDate != null && expireDate.after(Date())) {
                    Log.d(CookieTracker.TAG, "Refresh delayed")
                } else {
                    CookieRefresh.start()
                }
            }
        }
    }

    /**
     * Shows the retrieved bitmap as the holding image.
     *
     * @param bitmap The [Bitmap] that has been retrieved.
     */
    override fun onBitmapReady(bitmap: Bitmap) {
        ((target as PlaybackController).ui as PlaybackUi).playerView.setHoldingImage(
            bitmap
        )
    }

    override fun onPlaybackStarted() {
    }

    override fun onPlaybackStopped() {
        when (`$id`) {
            19 -> {
                // The window spans 0 to the tracker's position, and its current time is the
                // tracker's duration. It is wrapped in a handler with id 18 and announced to the
                // tracker's update listener.
                val windowStart = PlayheadTimeStamp(0L)
                val positionTracker = target as PlaybackPositionTracker
                val windowEnd = ZeroTimeStamp(positionTracker.position)
                val currentTime = PlayheadTimeStamp(positionTracker.duration)
                val window = ScrubbableWindow(windowStart, windowEnd, currentTime, false)
                val delegate = DispatchingHandler(window, 18)
                positionTracker.updateListener.announceMessage(delegate)
            }

            else -> (target as AnnounceMessagesListener).announceMessage(
                FilterRequest(0)
            )
        }
    }

    override fun showSimulcastProgress2(scrubbableWindow: ScrubbableWindow?, timeZone: TimeZone?) {
        // The `!!` makes a null window throw NullPointerException. The start millis are shown as
        // an absolute time in the given zone.
        val currentTime =
            PlaybackTime.of(scrubbableWindow!!.start.millis)
        (target as SimulcastView).showSimulcastProgress(currentTime.toAbsoluteString(timeZone))
    }

    /**
     * Posts [runnable] on the target looper.
     */
    fun postOnMainThread(runnable: Runnable): PendingResult {
        // The PendingResult is returned at once. The runnable runs later on the Looper held in
        // `target`, wrapped in a ResultRunnable of kind 1.
        val returnableRunnable = PendingResult()
        Handler(target as Looper).post(ResultRunnable(this, returnableRunnable, runnable, 1))
        return returnableRunnable
    }

    /**
     * Sends a config request
     *
     * @param baseUrl Base Url
     * @param configFileName String configFileName
     * @param configVersion String config version
     */
    fun sendConfigRequest(baseUrl: String?, configFileName: String?, configVersion: String?) {
        // With configVersion "7" and file "a.json", the text after the base is
        // /configservice/android/3.0.0/e/7/a.json. With a null version it is
        // /configservice/android/3.0.0/s/a.json. A null base or file name is inserted as the text
        // "null".
        var requestUrl = "$baseUrl/configservice/android/3.0.0/"
        requestUrl = if (configVersion != null) {
            "${requestUrl}e/$configVersion/"
        } else {
            requestUrl + "s/"
        }
        requestUrl += configFileName
        // A malformed URL or any exception from f4_2.s is printed to standard output and not
        // rethrown.
        try {
            val urlReq = URL(requestUrl)
            f4_2.s(urlReq, null)
        } catch (e: Exception) {
            println("Error Exception" + e.localizedMessage)
        }
    }

    override fun toString(): String {
        // Only id 9 delegates to its SpringStreams target; every other id keeps Object's form.
        when (`$id`) {
            9 -> {
                return (target as SpringStreams).toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * For id 9 the hash is the SpringStreams target's hash. Any other id uses Object's identity
     * hash.
     */
    override fun hashCode(): Int {
        when (`$id`) {
            9 -> {
                return (target as SpringStreams).hashCode()
            }
            else -> return super.hashCode()
        }

    }

    override fun equals(obj: Any?): Boolean {
        when (`$id`) {
            9 -> {
                // Calls the target's equals with `obj`, so an id-9 handler is equal to whatever
                // its SpringStreams target accepts.
                return (target as SpringStreams) == obj
            }
            else -> return super.equals(obj)
        }
    }
}
