/*
 * Sends clicks on the account dialog's buttons to the view model, and kind picks the action.
 */
package app.authsettings

import android.view.View

class AccountManagementClickListener internal constructor(private val fragment: AccountManagementFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kind 0 (the close button) cancels the transaction, and any other kind (sign-out uses 1)
        // switches to sign-out.
        when (kind) {
            0 -> {
                with(fragment) {
                    accountManagementViewModel.cancelTransaction()
                }
            }
            else -> with(fragment) {
                accountManagementViewModel.switchToSignOut()
            }
        }
    }
}
