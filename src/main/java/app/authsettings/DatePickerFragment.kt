/*
 * Shows a date picker dialog that opens on today, blocks later dates, and reports the pick to the
 * CreateProfileFragment found in the parent fragment manager; DatePickerShowListener restyles its
 * buttons once the dialog is shown.
 */
package app.authsettings

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import java.util.Calendar

class DatePickerFragment : DialogFragment() {

    private lateinit var dialog : DatePickerDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current date as the default date in the picker
        val c = Calendar.getInstance()
        val context = requireContext()

        // Callback listener
        val listener = parentFragmentManager.fragments.firstOrNull { it is CreateProfileFragment } as CreateProfileFragment

        val year = c[Calendar.YEAR]
        // Calendar.MONTH counts from 0, the same base DatePickerDialog takes, so no conversion is
        // needed.
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]

        dialog = DatePickerDialog(context, listener, year, month, day)
        // Set the max date to today
        val today = Calendar.getInstance()
        dialog.datePicker.maxDate = today.timeInMillis

        dialog.setOnShowListener(DatePickerShowListener(this))

        return dialog
    }
}
