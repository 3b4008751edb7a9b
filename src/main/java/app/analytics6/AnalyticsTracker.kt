/*
 * Sends user actions, page views and the signed-in state to the injected AnalyticsReporter. Each
 * call maps straight onto one reporter call, so no call order is needed. reportUserState reads the
 * session through AuthManager, which it expects to also be an AuthSessionManager.
 */
package app.analytics6

import app.auth.AuthManager
import app.auth.AuthSessionManager
import app.playback5.AnalyticsReporter
import app.ripple.SessionInfo
import java.util.Date
import java.util.HashMap

open class AnalyticsTracker(
    private val echo: AnalyticsReporter,
    private val authManager: AuthManager
) {

    /** The stats client, as the toolkit's pages send a page view with their own labels to it. */
    val analyticsClient: AnalyticsReporter get() = echo

    fun trackUserAction(
        actionType: String,
        actionName: String
    ) {
        echo.userActionEvent(
            actionType,
            actionName,
            HashMap<String, String>().apply {
                // The map holds only strings, so the flag is stored as the text "false"; every
                // action sent from here is tagged as not in the background.
                this["is_background"] = false.toString()
            }
        )
    }

    fun reportUserState() {
        // This cast throws ClassCastException if the injected AuthManager is not an
        // AuthSessionManager.
        val sessionManager = authManager as AuthSessionManager
        val signedIn = sessionManager.isSignedIn()
        // The current user is asserted non-null only when signed in. When signed out, every
        // SessionInfo field after the flag is null.
        val userSession = if (signedIn) sessionManager.getCurrentUser()!! else null
        val session = SessionInfo(
            signedIn,
            userSession?.profile?.value,
            userSession?.credentials?.token,
            userSession?.tokenProvider?.token,
            userSession?.let { Date(it.timestamp.value) }
        )
        echo.updateSessionInfo(session)
    }

    fun trackView(counterName: String) {
        // Views carry null as the second argument, so no extra labels are sent.
        echo.viewEvent(counterName, null)
    }

    /** The toolkit's name for trackView. */
    fun trackPage(counterName: String) = trackView(counterName)

}
