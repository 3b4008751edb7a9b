/*
 * Runs one of three actions on its target, chosen by kind and steered by the boolean flag. Kind 0
 * sets the playback-active state on a service core and emits an event only when the value changes.
 * Kind 1 shows the soft keyboard for a view, preferring an insets controller and otherwise calling
 * the input method manager. Any other kind finishes a sign-out: if readiness reports available, it
 * updates state, writes or syncs cookies, dispatches a signed-out event and reports success;
 * otherwise it reports failure and dispatches a failure event.
 */
package app.ui3

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import app.auth.FirebaseTokenProvider
import com.google.firebase.messaging.v_2
import compat.ContextColors
import app.cookies.CookieSync
import auth.toolkit.ErrorReporter
import app.holder.AppConfig
import app.holder.ChannelManager
import insets.InsetsControllerCompat
import insets.WindowInsetsHelper
import kotlinx.coroutines.flow.a_2
import app.listeners.CallbackAdapter
import player.PlaybackActiveEvent
import app.player.ServiceHolder
import readiness.Readiness
import request.RequestProvider
import signout.SignOutTask
import subscription.SubscriptionListApiClient
import uk.co.quarator.iDAuth.events.SignOutFailedEvent
import uk.co.quarator.iDAuth.events.SignedOutEvent

/**
 * The target must be the type that the kind's branch casts to, or run throws ClassCastException.
 */
class UiTask(val target: Any, val flag: Boolean, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val core = ((target as ChannelManager).serviceHolder as ServiceHolder).core
                // Comparing first means that running twice with the same flag sends no duplicate
                // event.
                if (core.playbackActive != flag) {
                    core.playbackActive = flag
                    val event = PlaybackActiveEvent(flag)
                    core.listeners.sendEvent(23, event)
                }
            }
            1 -> {
                val view = target as View
                // With the flag false the controller lookup is skipped and the input method
                // manager is used directly.
                if (flag) {
                    val controller: InsetsControllerCompat?
                    if (Build.VERSION.SDK_INT < 30) {
                        // Walk the context wrappers up to the hosting activity's window.
                        var context: Context = view.context
                        // This stays null if the walk reaches a non-wrapper context before any
                        // Activity, or if the Activity has no window.
                        var found: InsetsControllerCompat? = null
                        while (context is ContextWrapper) {
                            if (context is Activity) {
                                val window: Window? = context.window
                                if (window != null) {
                                    found = InsetsControllerCompat(window, view)
                                }
                                // The loop stops at the first Activity even when its window is
                                // null, so it never unwraps further.
                                break
                            }
                            context = context.baseContext
                        }
                        controller = found
                    } else {
                        controller = WindowInsetsHelper.getInsetsController(view)
                    }
                    // Showing through the controller returns early; the input method path runs
                    // only when no controller was found.
                    if (controller != null) {
                        controller.impl.show()
                        return
                    }
                }
                val inputMethodManager = ContextColors.getSystemService(
                    view.context,
                    InputMethodManager::class.java
                )
                inputMethodManager!!.showSoftInput(view, 1)
            }
            else -> {
                val signOutTask = target as SignOutTask
                // Availability is checked before any state change, so an unavailable registrar
                // leaves state and cookies untouched.
                if (((signOutTask.serviceFactory as SubscriptionListApiClient).config as Readiness).isAvailable()) {
                    if (flag) {
                        // The state is cleared only when the flag is true, but updateState
                        // receives the flag either way.
                        signOutTask.clearState()
                    }
                    signOutTask.updateState(flag)
                    // The token holder's boolean picks between writing one cookie per domain and a
                    // single syncCookies call.
                    if (((signOutTask.authConfiguration as FirebaseTokenProvider).tokenHolder as v_2).a) {
                        (signOutTask.cookieSync as CookieSync).run {
                            val cookieDomain = this.resolveCookieDomain()
                            for (domain in this.domains as List<String>) {
                                // The prefix and the value are the same on every pass, so each
                                // domain receives identical cookie data.
                                val cookiePrefix = (this.request as RequestProvider).sessionEndpoints().endpoint as String
                                val value = a_2.v(".", cookieDomain)
                                cookieHelper.setCookie(cookiePrefix, domain, value)
                            }
                        }
                    } else {
                        (signOutTask.cookieSync as CookieSync).syncCookies()
                    }
                    // The signed-out event is dispatched only after the cookies are handled, and
                    // before success is reported.
                    val event = SignedOutEvent(
                        (signOutTask.authConfiguration as FirebaseTokenProvider).messageId(),
                        1
                    )
                    AppConfig.dispatcher().dispatchEvent(CallbackAdapter(event, 22))
                    signOutTask.reportStatus("auth.success")
                } else {
                    // The failure path reports the status, records an error code with a fixed
                    // reason, then dispatches a failure event carrying the same message id.
                    signOutTask.reportStatus("auth.failure")
                    (signOutTask.errorReporter as ErrorReporter).reportError(
                        4204,
                        "signed-out-failed-due-to-registrar-error"
                    )
                    val event = SignOutFailedEvent(
                        (signOutTask.authConfiguration as FirebaseTokenProvider).messageId(),
                        "The AuthManager prevents sign out when de-registration from Personal Push Notifications fails.",
                        1
                    )
                    AppConfig.dispatcher().dispatchEvent(CallbackAdapter(event, 24))
                }
            }
        }
    }
}
