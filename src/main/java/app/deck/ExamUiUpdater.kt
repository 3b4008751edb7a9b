/*
 * Runnable that is posted to the exam fragment's view, so its UI change runs on the main thread.
 * Action 0 hides the spinner and enables the button only when something is selected, 1 shows a
 * long network error snackbar, and any other value shows the spinner and disables the button.
 */
package app.deck

import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import uk.co.quarator.solmevan.R
import uk.co.quarator.solmevan.fragment.ExamFragment

class ExamUiUpdater(
    private val fragment: ExamFragment,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                fragment.binding!!.spinner.visibility = View.GONE
                (fragment.binding!!.include.letsGoButton as MaterialButton).isEnabled =
                    !fragment.selectionTracker.selection.isEmpty
            }
            1 -> {
                Snackbar.make(
                    fragment.binding!!.list,
                    fragment.getString(R.string.error_network_message),
                    Snackbar.LENGTH_LONG
                ).show()
            }
            else -> {
                fragment.binding!!.spinner.visibility = View.VISIBLE
                (fragment.binding!!.include.letsGoButton as MaterialButton).isEnabled = false
            }
        }
    }
}
