/*
 * Restyles the OK and Cancel buttons of a shown dialog with the app's strings and dark blue text
 * color, reading both through the owning DatePickerFragment.
 */
package app.authsettings

import android.app.AlertDialog
import android.content.DialogInterface

import androidx.core.content.ContextCompat

import uk.co.quarator.maf.R

class DatePickerShowListener (private val fragment: DatePickerFragment) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // change the ok and cancel button text to be dark blue
        val positiveButton = (di as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
        val nagativeButton = (di as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEGATIVE)
        if (positiveButton != null) {
            positiveButton.text = fragment.getString(R.string.authtoolkit_ok)
            positiveButton.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.authtoolkit_dark_blue_text_color))
        }
        if (nagativeButton != null) {
            nagativeButton.text = fragment.getString(R.string.authtoolkit_cancel)
            nagativeButton.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.authtoolkit_dark_blue_text_color))
        }
    }
}
