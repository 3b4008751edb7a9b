/*
 * Wraps several unrelated one-argument actions in one function type: invoke picks the action by
 * kind and casts target, extra and the argument to what it needs, so a value of the wrong type
 * throws ClassCastException. Kinds 0 and 1 fold form input into a ScreenState through reduce,
 * which branches on kind again. Kinds 2, 3 and 5 run side effects and return Unit, and the
 * remaining kinds build a string.
 */
package app.flow

import accountlinking.AccountLinkingViewModel
import accountlinking.AccountLinkingViewModelFactory
import accountlinking.AmazonAlexaPartner
import accountlinking.DialogClickListener
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import auth.DefaultAuthManager
import authsetup.AuthDependencies
import app.auth2.BackKeyListener
import configuration.DefaultConfigProvider
import formcontent.SelectionContent
import formcontent.SelectionMode
import formcontent.TextInputContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui2.YearGroupLandingFragment
import noderefresh.ChildNodeRefreshJob
import ui.layout2.ChildNodeContainer
import notifications.NotificationRegistrationCallback
import player.PlayerEvent
import player.PlayerEventImpl
import push.PushRegistration
import recommendations.RecommendationsLauncher
import app.listeners.FormData
import app.listeners.ScreenState
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity
import uk.co.quarator.maf.MAFApplicationEnvironment

/**
 * Single-argument function whose behaviour is chosen by [kind], working on the two captured values.
 */
class DispatchLambda(private val kind: Int, private val target: Any?, private val extra: Any?) : (Any?) -> Any {

    /**
     * Reached from invoke with kind 0 or 1; any kind other than 0 takes the text-input branch.
     */
    fun reduce(state: ScreenState): ScreenState {
        when (kind) {
            0 -> {
                val form = target as FormData
                val selected = form.selected
                // The third argument is true when something is selected or the field is optional,
                // so a required field with nothing selected gives false.
                val content = SelectionContent(
                    form.options,
                    selected,
                    selected != null || !(extra as ViewState).required,
                    (extra as ViewState).mode as SelectionMode,
                    form.details
                )
                return state.update(content)
            }
            else -> {
                val viewState = target as ViewState
                val text = extra as String
                // Valid unless the field is required and the text is empty: required with "" gives
                // false, required with "a" gives true.
                return state.update(
                    TextInputContent(viewState.key, text, !(viewState.required && text.length <= 0))
                )
            }
        }
    }

    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                return reduce(arg as ScreenState)
            }
            1 -> {
                return reduce(arg as ScreenState)
            }
            2 -> {
                val event = arg as PlayerEvent
                // Only active events launch a ChildNodeRefreshJob for the container in the
                // captured scope; inactive ones do nothing.
                if ((event as PlayerEventImpl).isActive()) {
                    val scope = target as CoroutineScope
                    val container = extra as ChildNodeContainer
                    scope.launch(block = ChildNodeRefreshJob(container, null))
                }
                return Unit
            }
            3 -> {
                val launcher = target as RecommendationsLauncher
                val frag = extra as YearGroupLandingFragment
                launcher.launch(frag.requireContext(), arg as String)
                return Unit
            }
            5 -> {
                // Registration needs a true argument and a topic, but the optional callback in
                // extra runs in every case, even for false or a null topic.
                if (arg as Boolean) {
                    val topic = (target as PushRegistration).topic
                    if (topic != null) {
                        MAFApplicationEnvironment.getInstance().registerForNotifications(
                            topic,
                            NotificationRegistrationCallback(1)
                        )
                    }
                }
                (extra as Function0<*>?)?.invoke()
                return Unit
            }
            else -> {
                // Covers kind 4 and every kind above 5; the argument is only cast, and target "a"
                // with extra "b" gives "(a|b)".
                arg as MatchResult
                return "(" + (target as String) + "|" + (extra as String) + ")"
            }
        }
    }
}
