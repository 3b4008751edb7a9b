/*
 * Reacts to the index fragment's LiveData. Kind 0 writes a title to the toolbar. Any other kind
 * turns a SubjectSelectionState into changes to the spinner, the chip row or a snackbar, or runs a
 * queued action. Views are reached through the fragment's binding, so values must only arrive
 * while that binding is set.
 */
package obnovo

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import uk.co.quarator.solmevan.R

class ObnoVoObserver(
    private val fragment: ObnoVoIndexFragment,
    private val kind: Int
) : Observer<Any?> {
    /**
     * Kind 0 expects a title String; any other kind expects a SubjectSelectionState, else the cast
     * throws.
     */
    override fun onChanged(value: Any?) {
        val fragment = fragment
        when (kind) {
            0 -> {
                val pageTitle = value as String
                (fragment.binding!!.toolbar as Toolbar).setTitle(pageTitle)
            }
            else -> {
                val state = value as SubjectSelectionState
                // This is used as a statement, so any other SubjectSelectionState changes nothing.
                when (state) {
                    is ActionState -> state.callback()
                    // While loading, only the spinner is shown; the chip row keeps whatever
                    // visibility it had.
                    UnselectedSubjectsFilter.INSTANCE -> (fragment.binding!!.spinner as ProgressBar).visibility = View.VISIBLE
                    SelectedSubjectsFilter.INSTANCE -> {
                        (fragment.binding!!.chipsScrollView as HorizontalScrollView).visibility = View.VISIBLE
                        (fragment.binding!!.spinner as ProgressBar).visibility = View.GONE
                    }
                    is ErrorState -> {
                        (fragment.binding!!.spinner as ProgressBar).visibility = View.GONE
                        // The snackbar is indefinite, so it stays until the user retries or
                        // dismisses it; retry runs the error state's callback.
                        val snackBar =
                            Snackbar.make(fragment.binding!!.recyclerView as RecyclerView, fragment.getString(R.string.error_network_message), Snackbar.LENGTH_INDEFINITE)
                                .setAction(
                                    fragment.getString(R.string.error_network_retry),
                                    { state.callback() }
                                )
                        // The action text colour is set on the first child of the snackbar view,
                        // which must be a SnackbarContentLayout or the cast throws.
                        val actionColor = ContextCompat.getColor(fragment.requireContext(), uk.co.quarator.maf.R.color.solmevan_palette_orange)
                        ((snackBar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(actionColor)
                        snackBar.show()
                    }
                }
            }
        }
    }
}
