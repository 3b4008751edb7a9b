/*
 * Shows toggles for three test environments and restarts the app if any of them changed.
 * onCreateView inflates the layout and builds the binding by hand, throwing if a required view is
 * absent. onViewCreated asks the service locator for this screen's service. Its callback fetches
 * the page model, and the fetch listener then fills the preference, the snapshots and the
 * checkboxes. Toggle listeners write changes to the preference, and onStop compares the preference
 * with the snapshots. The binding is valid only between onCreateView and onDestroyView.
 */
package app.developersettings

import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import app.config3.SolmevanPreference
import app.deck.SignInFragment
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.MAFApplicationEnvironment
import androidx.viewbinding.ViewBindings
import views.DeveloperSettingsBinding

class DeveloperSettingsFragment : SignInFragment() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * This is set by the fetch listener on success, and onStop reads it, so a stop before that
     * success throws on lateinit access.
     */
    lateinit var solmevanPreference: SolmevanPreference
    var binding: DeveloperSettingsBinding? = null
    /**
     * These flag values are captured when the page model arrives, and onStop compares each one
     * with the live preference.
     */
    var einsteinEnvSnapshot: Boolean = false
    var newtonEnvSnapshot: Boolean = false
    var atiEnvSnapshot: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_developer_settings, container, false)
        // Id of the view being looked up, reported if it is missing from the layout
        var missingViewId = R.id.ati_env_test_checkbox
        // Each lookup first records the id it is about to find. When a lookup returns null and
        // leaves the labelled block early, missingViewId therefore names that view. Some views are
        // checked only for presence and are not kept in the binding.
        run findViews@{
            val atiCheckbox = ViewBindings.findChildViewById<View>(view, R.id.ati_env_test_checkbox) as CheckBox?
                ?: return@findViews
            missingViewId = R.id.ati_env_test_description_textview
            ViewBindings.findChildViewById<View>(view, R.id.ati_env_test_description_textview) as TextView?
                ?: return@findViews
            missingViewId = R.id.ati_env_test_separator
            ViewBindings.findChildViewById<View>(view, R.id.ati_env_test_separator) ?: return@findViews
            missingViewId = R.id.ati_env_test_title_textview
            ViewBindings.findChildViewById<View>(view, R.id.ati_env_test_title_textview) as TextView?
                ?: return@findViews
            missingViewId = R.id.card_app_bar_layout
            ViewBindings.findChildViewById<View>(view, R.id.card_app_bar_layout) as AppBarLayout? ?: return@findViews
            missingViewId = R.id.einstein_env_test_checkbox
            val einsteinCheckbox = ViewBindings.findChildViewById<View>(view, R.id.einstein_env_test_checkbox) as CheckBox?
                ?: return@findViews
            missingViewId = R.id.einstein_env_test_description_textview
            val einsteinDescription =
                ViewBindings.findChildViewById<View>(view, R.id.einstein_env_test_description_textview) as TextView?
                    ?: return@findViews
            missingViewId = R.id.einstein_env_test_separator
            val einsteinSeparator = ViewBindings.findChildViewById<View>(view, R.id.einstein_env_test_separator)
                ?: return@findViews
            missingViewId = R.id.einstein_env_test_title_textview
            val einsteinTitle = ViewBindings.findChildViewById<View>(view, R.id.einstein_env_test_title_textview) as TextView?
                ?: return@findViews
            missingViewId = R.id.newton_uas_obtadex_env_test_checkbox
            val newtonCheckbox =
                ViewBindings.findChildViewById<View>(view, R.id.newton_uas_obtadex_env_test_checkbox) as CheckBox?
                    ?: return@findViews
            missingViewId = R.id.newton_uas_obtadex_env_test_description_textview
            ViewBindings.findChildViewById<View>(view, R.id.newton_uas_obtadex_env_test_description_textview) as TextView?
                ?: return@findViews
            missingViewId = R.id.newton_uas_obtadex_env_test_title_textview
            val newtonTitle =
                ViewBindings.findChildViewById<View>(view, R.id.newton_uas_obtadex_env_test_title_textview) as TextView?
                    ?: return@findViews
            missingViewId = uk.co.quarator.maf.R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<View>(view, uk.co.quarator.maf.R.id.toolbar) as Toolbar?
                ?: return@findViews
            // The layout root must be a LinearLayout, or this cast throws.
            val root = view as LinearLayout
            binding = DeveloperSettingsBinding(root, atiCheckbox, einsteinCheckbox, einsteinDescription,
                einsteinSeparator, einsteinTitle, newtonCheckbox, newtonTitle, toolbar)
            return root
        }
        // This line is reached only when a lookup returned null, because success returns from the
        // function inside the block.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released, and the fetch listener's
        // binding!! uses would throw if it ran after this point.
        binding = null
    }

    override fun onStop() {
        // If any env flag changed while this screen was shown, a toast is shown and the app is
        // closed a second later, so it starts again with the new environments.
        if (einsteinEnvSnapshot.xor(solmevanPreference.isEinsteinEnv)
            || newtonEnvSnapshot.xor(solmevanPreference.isNewtonEnv)
            || atiEnvSnapshot.xor(solmevanPreference.isAtiEnv)) {
            val toastForMessage = Toast.makeText(activity, "The app will closed to configure the env",
                Toast.LENGTH_SHORT)
            toastForMessage.show()
            // finishAffinity closes this activity and those below it in the task, then killProcess
            // ends the process.
            Handler().postDelayed({
                activity?.finishAffinity()
                Process.killProcess(Process.myPid())
            }, 1000)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen is filled through callbacks: the service callback fetches the page model, and
        // the fetch listener applies it.
        MAFApplicationEnvironment.getInstance().locateService(this.serviceId,
            DeveloperSettingsServiceCallback(this))
    }

}
