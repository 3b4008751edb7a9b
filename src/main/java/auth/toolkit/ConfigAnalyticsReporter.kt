/*
 * Reports sign-in, automotive and auto sign-in screens as page views and user actions on
 * AnalyticsRegistry.statsTracker, and copies config updates onto allow-list holders. The report
 * methods turn sign-in manager enums into the toolkit's own flow and button types and then reuse
 * the track methods. Analytics calls do nothing while statsTracker is null.
 */
package auth.toolkit

import allowlist.AllowListHolder
import analytics.AnalyticsClient
import events.EventConsumerProvider
import flows.AuthFlowType
import flows.AuthType
import flows.AutomotiveFlowType
import signin.AuthFlow
import signin.HelpTarget
import signin.SignInMode

class ConfigAnalyticsReporter {

    // Either the allow-list holders or the event consumer provider, depending on the constructor.
    private val target: Any
    /**
     * Returns the object chosen by the constructor; for the no-argument form, that is the list
     * onConfigUpdated walks.
     */
    val listeners: Any get() = target

    constructor() {
        target = ArrayList<AllowListHolder>()
    }

    constructor(eventConsumerProvider: EventConsumerProvider) {
        target = eventConsumerProvider
    }

    @Suppress("UNCHECKED_CAST")
    fun onConfigUpdated(fallBackList: String, allowList: List<String>) {
        // Every holder gets the same list and fallback; with no holders, nothing happens.
        for (consumer in target as List<AllowListHolder>) {
            consumer.allowList = allowList
            consumer.fallback = fallBackList
        }
    }

    fun trackAutoSignInButton(buttonType: AutoSignInButtonType) {
        AnalyticsRegistry.statsTracker?.trackPage("id.auth_auto_signin_option.page")
        val cta = when (buttonType) {
            AutoSignInButtonType.TURN_ON -> "auto-signin-turn-on"
            AutoSignInButtonType.NOT_NOW -> "auto-signin-not-now"
            AutoSignInButtonType.NEVER -> "auto-signin-never"
            else -> null
        }
        cta?.let { trackAction("signing-in", it) }
    }

    fun trackAutomotivePage(flowType: AutomotiveFlowType) {
        val path = when (flowType) {
            AutomotiveFlowType.SIGN_IN -> "id.auth_androidautomotive_signin.page"
            AutomotiveFlowType.HELP -> "id.auth_androidautomotive_help.page"
            AutomotiveFlowType.REGISTRATION -> "id.auth_androidautomotive_registration.page"
        }
        AnalyticsRegistry.statsTracker?.trackPage(path)
        trackAction("library", "auth_toolkit_android-25.0.0")
    }

    fun trackPage(flowType: AuthFlowType, authType: AuthType, referrerName: String?) {
        // The page is chosen by ordinal: ordinals 1 and 2 pick a sign-in page only for
        // AuthType.SIGN_IN and a register page for any other type, while 0 and 3 ignore authType.
        val counterName = when (flowType.ordinal) {
            0 -> "id.auth_onetap_signin.page"
            1 -> if (authType == AuthType.SIGN_IN) "id.auth_signin_cbt.page" else "id.auth_register_cbt.page"
            2 -> if (authType == AuthType.SIGN_IN) "id.auth_native_signin.page" else "id.auth_register.page"
            3 -> "id.auth_initialisation.page"
            else -> throw NoWhenBranchMatchedException()
        }
        val tracker = AnalyticsRegistry.statsTracker
        // With a referrer, the page goes out as a view event carrying bbc_referrer_url through the
        // tracker's analytics client, instead of through trackPage.
        if (referrerName == null) {
            tracker?.trackPage(counterName)
        } else if (tracker != null) {
            val map = HashMap<String, String>()
            map["bbc_referrer_url"] = referrerName
            (tracker.analyticsClient as AnalyticsClient).viewEvent(counterName, map)
        }
        // The library action follows each page report, whether or not a referrer was given.
        trackAction("library", "auth_toolkit_android-25.0.0")
    }

    /**
     * Reports that the token replication time has passed since a token refresh.
     */
    fun sendTokenTrigger() {
        trackAction("token-replication", "trigger")
    }

    // The sign-in manager's names for the reports above
    fun sendEvent(category: String, action: String) = trackAction(category, action)

    fun reportFlow(mode: SignInMode, flow: AuthFlow, source: String?) = trackPage(
        if (mode == SignInMode.FEDERATED) AuthFlowType.CUSTOM_TAB else AuthFlowType.NATIVE,
        if (flow == AuthFlow.REGISTER) AuthType.REGISTER else AuthType.SIGN_IN, source
    )

    fun reportAutomotive(target: HelpTarget) = trackAutomotivePage(
        if (target == HelpTarget.SIGNIN) AutomotiveFlowType.SIGN_IN else AutomotiveFlowType.valueOf(target.name)
    )

    fun reportAutoSignIn(option: SignInOption) = trackAutoSignInButton(
        if (option == SignInOption.ENABLE) AutoSignInButtonType.TURN_ON else AutoSignInButtonType.valueOf(option.name)
    )

    private fun trackAction(category: String, action: String) {
        AnalyticsRegistry.statsTracker?.trackUserAction(category, action)
    }
}
