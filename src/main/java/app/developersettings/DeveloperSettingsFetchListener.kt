/*
 * Applies the developer settings page model to its fragment. It stores the preference and a
 * snapshot of its three env flags, and makes the toolbar the action bar with a back arrow. It then
 * mirrors the flags into the checkboxes and attaches a toggle listener to each; the failure
 * callbacks do nothing.
 */
package app.developersettings

import androidx.appcompat.app.AppCompatActivity
import uk.co.quarator.maf.R
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.view.PageViewModel

class DeveloperSettingsFetchListener(val fragment: DeveloperSettingsFragment) : Service.ServiceFetchListener {
    override fun success(response: PageViewModel) {
        (response as DeveloperSettingsViewModel).apply {
            // The snapshots keep the flags as they were when the page loaded, and the fragment's
            // onStop compares them with the live preference.
            fragment.solmevanPreference = preference
            fragment.einsteinEnvSnapshot = fragment.solmevanPreference.isEinsteinEnv
            fragment.newtonEnvSnapshot = fragment.solmevanPreference.isNewtonEnv
            fragment.atiEnvSnapshot = fragment.solmevanPreference.isAtiEnv
        }

        fragment.setStyledTitle("Developer Settings")

        val baseActivity = (fragment.activity as AppCompatActivity)
        baseActivity.setSupportActionBar(fragment.binding!!.toolbar)
        fragment.binding!!.toolbar.setNavigationIcon(R.drawable.ic_settings_back_arrow)
        fragment.binding!!.toolbar.setNavigationContentDescription(uk.co.quarator.solmevan.R.string.back)
        fragment.binding!!.toolbar.setNavigationOnClickListener { fragment.requireActivity().onBackPressed() }
        baseActivity.supportActionBar!!.setHomeButtonEnabled(true)

        fragment.applyActionBarStyle()

        // The checked states are set before the listeners are attached, so this initial sync does
        // not write to the preference.
        fragment.binding!!.einsteinCheckbox.isChecked = fragment.solmevanPreference.isEinsteinEnv
        fragment.binding!!.newtonCheckbox.isChecked = fragment.solmevanPreference.isNewtonEnv
        fragment.binding!!.atiCheckbox.isChecked = fragment.solmevanPreference.isAtiEnv

        // The indexes 0, 1 and 2 choose the Einstein, Newton and ATI keys in the toggle listener.
        fragment.binding!!.einsteinCheckbox.setOnCheckedChangeListener(DeveloperSettingsToggleListener(fragment, 0))
        fragment.binding!!.newtonCheckbox.setOnCheckedChangeListener(DeveloperSettingsToggleListener(fragment, 1))
        fragment.binding!!.atiCheckbox.setOnCheckedChangeListener(DeveloperSettingsToggleListener(fragment, 2))
    }

    override fun noResponse() {}

    override fun invalidResponse() {}
}
