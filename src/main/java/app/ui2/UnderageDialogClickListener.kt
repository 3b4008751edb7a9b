/*
 * Reacts to a tap on the underage confirmation dialog, using the button index fixed when the
 * listener was built. Index 0 logs a "yes" stat event and posts the view model's description as a
 * one-shot event. Any other index only logs a "no" stat event.
 */
package app.ui2

import android.content.DialogInterface
import java.util.HashMap
import uk.co.quarator.solmevan.OneShotEventWithContent
import uk.co.quarator.maf.stats.UserActionStatEvent

class UnderageDialogClickListener(
    val dialogFragment: UnderageConfirmDialogFragment,
    val buttonIndex: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The decision uses buttonIndex, not the which argument the dialog passes in.
        when (buttonIndex) {
            0 -> {
                val viewModel = dialogFragment.viewModel
                UserActionStatEvent.event("click", "underage_content_yes", HashMap()).announce()
                // The description holds the year-group URL that the landing fragment stored in
                // onCreateView.
                viewModel.primaryData.value = OneShotEventWithContent(viewModel.description)
            }
            else -> {
                // Reading the view model makes sure it has been created.
                dialogFragment.viewModel
                UserActionStatEvent.event("click", "underage_content_no", HashMap()).announce()
            }
        }
    }
}
