package viewutils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the profile list's fallback error message (the view `fallback_error_message` beside the
 * list, with the given text when there is one) in place of the list.
 */
fun RecyclerView.showErrorMessage(message: String?) {
    val error = (parent as View).rootView.findViewById<View>(uk.co.quarator.maf.R.id.fallback_error_message)
    if (message != null && error is android.widget.TextView) error.text = message
    error.visibility = View.VISIBLE
    visibility = View.GONE
}
