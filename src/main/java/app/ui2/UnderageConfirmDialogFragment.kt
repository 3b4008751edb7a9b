package app.ui2

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.v1_2
import androidx.lifecycle.g2_2
import app.authsettings.ActivityCreationExtrasProvider
import app.fragments.FragmentProvider
import app.receiver.ChapterPages
import app.viewmodel.DrawableLoader
import uk.co.quarator.solmevan.R

/**
 * Takes a constructor argument, so it must be instantiated through a fragment factory that can
 * supply viewModelFactory.
 */
class UnderageConfirmDialogFragment(
    val viewModelFactory: g2_2
) : DialogFragment() {
    /**
     * The view model is created lazily on first read, through the given factory and providers.
     */
    val viewModel: ContentViewModel by DrawableLoader.createViewModelLazy(
        this,
        ContentViewModel::class,
        v1_2(this, 8),
        ActivityCreationExtrasProvider(this, 3),
        FragmentProvider(this, 17)
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the dialog is built while the fragment has no host activity.
        val builder = ChapterPages(activity!!)
        val titledBuilder = builder.setTitle(getString(R.string.daily_lesson_confirmation_dialog_title))
        titledBuilder.params.message = getString(R.string.daily_lesson_confirmation_dialog_message)
        val params = titledBuilder.params
        params.positiveButtonText = getString(R.string.daily_lesson_confirmation_dialog_positive_button)
        // Both buttons share one listener class. Index 0 marks positive, and the listener treats
        // any other index as negative.
        params.positiveButtonListener = UnderageDialogClickListener(dialogFragment = this, buttonIndex = 0)
        params.negativeButtonText = getString(R.string.daily_lesson_confirmation_dialog_negative_button)
        params.negativeButtonListener = UnderageDialogClickListener(dialogFragment = this, buttonIndex = 1)
        return builder.create()
    }
}
