/*
 * Handles the create-profile screen's buttons: back (kind 0), create (kind 1) and the date field
 * (any other kind).
 */
package app.authsettings

import android.view.View

internal class CreateProfileClickListener(private val fragment: CreateProfileFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                with(fragment) {
                    // The keyboard is hidden before leaving or submitting, while the input still
                    // has focus.
                    hideKeyboard()
                    activity?.onBackPressed()
                }
            }
            1 -> with(fragment) {
                hideKeyboard()
                // The profile is created from the typed display name.
                createProfileViewModel.createProfile(displayNameInput.text.toString(), 0, false)
            }
            else -> {
                // Expects a non-null view: a null v fails the cast to Boolean. The picker only
                // opens when the field has focus.
                with(fragment) { if (v?.hasFocus() as Boolean) showDatePicker() }
            }
        }
    }
}
