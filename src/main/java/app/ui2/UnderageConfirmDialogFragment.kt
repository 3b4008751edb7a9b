/*
 * Shows a two-button confirmation dialog and hands each button to an UnderageDialogClickListener.
 * Both this dialog and the listener reach the ContentViewModel scoped to the host activity, the
 * same one the landing page fills in. The positive button is tagged with index 0 and the negative
 * one with index 1.
 */
package app.ui2

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import uk.co.quarator.solmevan.R

/**
 * The constructor takes a parameter, so the fragment can only be created through a FragmentFactory
 * that supplies viewModelFactory.
 */
class UnderageConfirmDialogFragment(
    val viewModelFactory: ViewModelProvider.Factory
) : DialogFragment() {
    /**
     * Scoping to the activity's store returns the instance already filled by
     * YearGroupLandingFragment, including its description.
     */
    val viewModel: ContentViewModel by createViewModelLazy(
        ContentViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { viewModelFactory }
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the dialog is built while the fragment is detached.
        val builder = AlertDialog.Builder(activity!!)
        val titledBuilder = builder.setTitle(getString(R.string.daily_lesson_confirmation_dialog_title))
        titledBuilder.setMessage(getString(R.string.daily_lesson_confirmation_dialog_message))
        titledBuilder.setPositiveButton(getString(R.string.daily_lesson_confirmation_dialog_positive_button), UnderageDialogClickListener(dialogFragment = this, buttonIndex = 0))
        titledBuilder.setNegativeButton(getString(R.string.daily_lesson_confirmation_dialog_negative_button), UnderageDialogClickListener(dialogFragment = this, buttonIndex = 1))
        // setTitle returns the same builder, so every setting made through titledBuilder is in the
        // created dialog.
        return builder.create()
    }
}
