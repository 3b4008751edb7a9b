/*
 * After a profile is created, shows a confirmation screen with the new display name, its monogram
 * avatar and a raised avatar card. Five seconds later it posts a DispatchRunnable on the main
 * thread.
 */
package app.authsettings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.jobs.DispatchRunnable
import avatars.AvatarLoader
import uk.co.quarator.maf.R

class ProfileConfirmFragment : Fragment() {
    /**
     * Read from the arguments in onCreateView and used in onViewCreated, which runs later.
     */
    private lateinit var displayName: String

    /**
     * Delay before the DispatchRunnable is posted to run, in milliseconds.
     */
    private val delayMillis: Long = 5000

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflater.inflate(
            (if (requireNotNull(resources).getBoolean(R.bool.authtoolkit_isTablet)) R.layout.authtoolkit_profile_confirm_tablet_fragment else R.layout.authtoolkit_profile_confirm_phone_fragment),
            container, false
        ).run {
            // With no arguments, displayName stays unset, and onViewCreated then throws
            // UninitializedPropertyAccessException.
            arguments?.run {
                // A missing key gives the default string. The name must be non-empty, since
                // onViewCreated takes its first character.
                getString("display_name_key", "").also { displayName = it }
            }
            return this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireView()) {
            findViewById<TextView>(R.id.confirm_profile_title).setText(
                getString(
                    R.string.authtoolkit_has_created_profile,
                    displayName
                )
            )
            // The name fills the title template and also appears as the grid label.
            findViewById<TextView>(R.id.moniker_grid).setText(displayName)
            // The monogram is 300 units in size and shows the uppercased first character, so a
            // name starting with "b" shows "B".
            findViewById<ImageView>(R.id.avatar_icon_grid).setImageDrawable(
                AvatarLoader.generateMonogram(
                    requireContext(),
                    300,
                    displayName.first().uppercaseChar().toString()
                )
            )
            with(findViewById<View>(R.id.confirm_profile_avatar)) {
                // The elevation comes from the selected-profile dimension resource, so the avatar
                // card is raised like a selected profile.
                elevation = this@ProfileConfirmFragment.resources.getDimension(R.dimen.authtoolkit_profiles_selected_elevation)
            }
            // The main looper runs the runnable on the UI thread after delayMillis.
            Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this@ProfileConfirmFragment, 9), delayMillis)
        }
    }
}
