/*
 * Shows a sign-out confirmation alert whose look follows the view model's state. The yes button
 * hands off to the view model. SigningOut shows a spinner and locks the dialog, failure shows a
 * toast and dismisses it, and completion has the view model announce the post-sign-out page before
 * the task's activities finish. onResume adds the spinner and the observer, and onPause removes
 * both, so each pair of calls stays balanced.
 */
package uk.co.quarator.maf.obtadex

import android.app.Dialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.ContextCompat
import uk.co.quarator.maf.R

class SignOutConfirmationDialog(viewModelFactory: ViewModelProvider.Factory) : DialogFragment() {
    val viewModel: SignOutConfirmationDialogViewModel by viewModels { viewModelFactory }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.sign_out_confirmation_title_dialog)
            .setMessage(R.string.sign_out_confirmation_dialog_message)
            .setPositiveButton(R.string.sign_out_confirmation_dialog_positive) { _, _ -> }
            .setNegativeButton(R.string.sign_out_confirmation_dialog_negative) { _, _ -> }
        return builder.create()
    }

    override fun onResume() {
        super.onResume()

        // onCreateDialog builds an AlertDialog, so the cast holds. By onResume the dialog is
        // shown, so getButton finds real buttons.
        val dialog = requireDialog() as AlertDialog

        val progressIndicator = ProgressBar(context, null, android.R.attr.progressBarStyleLarge).apply {
            id = R.id.sign_out_dialog_progress
            visibility = View.INVISIBLE
            indeterminateTintList = ContextCompat.getColorStateList(context, R.color.solmevan_core_light_purple)
            indeterminateTintMode = PorterDuff.Mode.SRC_IN
        }

        val content = dialog.findViewById<FrameLayout>(android.R.id.content)
        content?.addView(progressIndicator, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))

        // Observing replays the current value, so a dialog resumed in the middle of sign-out goes
        // straight back to its locked, spinning look.
        viewModel.viewState.observe(this) { state ->
            when (state) {
                is SignOutConfirmationDialogViewModel.ViewState.DialogActive -> Unit

                is SignOutConfirmationDialogViewModel.ViewState.SigningOut -> {
                    progressIndicator.visibility = View.VISIBLE
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = false
                    // Back presses and outside taps can no longer close the dialog while sign-out
                    // runs.
                    dialog.setCancelable(false)
                }

                is SignOutConfirmationDialogViewModel.ViewState.SignOutFailed -> {
                    Toast.makeText(context, getString(R.string.toast_sign_out_failed), Toast.LENGTH_SHORT).show()
                    dismiss()
                }

                is SignOutConfirmationDialogViewModel.ViewState.SignOutCompleted -> {
                    // The view model announces the post-sign-out page before the activities in
                    // this task are finished.
                    viewModel.signOutProcessCompleted()
                    activity?.finishAffinity()
                }
            }
        }

        // The listener is set on the button itself, not through the builder, so a click no longer
        // closes the dialog and it stays up to show progress.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            viewModel.signOutConfirmationDialogYesButtonPressed()
        }
    }

    // What onResume added goes, so the next resume adds one indicator and one observer again.
    override fun onPause() {
        super.onPause()
        viewModel.viewState.removeObservers(this)
        val progressIndicator = requireDialog().findViewById<View>(R.id.sign_out_dialog_progress)
        (progressIndicator?.parent as ViewGroup?)?.removeView(progressIndicator)
    }
}
