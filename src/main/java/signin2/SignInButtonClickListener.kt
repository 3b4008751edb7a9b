/*
 * Handles taps on the sign-in page's controls, choosing behaviour by the action code the fragment
 * passes in. Sign-in and register both need a network: they record a click stat, clear the
 * authenticator's forced sign-out flag and post a request event on the shared event bus; offline
 * they show a snackbar instead. Any other code opens the developer settings page, but only when
 * the debug-panel resource flag is true.
 */
package signin2

import android.view.View
import app.holder.AppConfig
import com.google.android.material.snackbar.Snackbar
import obtadex.SignInMonitor
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.obtadex.OBTADEXRequestRegisterEvent
import uk.co.quarator.maf.obtadex.OBTADEXRequestSignInEvent
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord
import uk.co.quarator.maf.stats.UserActionStatEvent

// action: 0 = sign in, 1 = register, anything else = developer settings
class SignInButtonClickListener(val fragment: SignInFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                if (AppConfig.isNetworkAvailable(fragment.context)) {
                    val viewModel = fragment.viewModel
                    UserActionStatEvent.event("click", "sign_in_cta", HashMap<String, String>()).announce()
                    (viewModel.authenticator as SignInMonitor).signedOutForced = false
                    MAFEventBus.getInstance().announce(OBTADEXRequestSignInEvent.event())
                } else {
                    val rootView: View = fragment.requireView()
                    // Duration 0 equals Snackbar.LENGTH_LONG.
                    Snackbar.make(rootView, rootView.getResources().getText(R.string.no_network_connection_description_untranslated), 0).show()
                }
            }

            1 -> {
                if (AppConfig.isNetworkAvailable(fragment.context)) {
                    val viewModel2 = fragment.viewModel
                    UserActionStatEvent.event("click", "register_cta", HashMap<String, String>()).announce()
                    (viewModel2.authenticator as SignInMonitor).signedOutForced = false
                    MAFEventBus.getInstance().announce(OBTADEXRequestRegisterEvent.event())
                    // Returning here skips the offline snackbar below.
                    return
                }
                val rootView2: View = fragment.requireView()
                Snackbar.make(rootView2, rootView2.getResources().getText(R.string.no_network_connection_description_untranslated), 0).show()
            }

            else -> if (fragment.getResources().getBoolean(R.bool.solmevan_debug_panel_mode)) {
                MAFEventBus.getInstance().announce(ShowModalPageEvent.event(NavigationRecord("developersettings", "developerSettingsService", "DeveloperSettings")))
            }
        }
    }
}
