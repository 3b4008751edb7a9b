/*
 * Cancelling the account dialog, whether by back or by touching outside it, cancels the view
 * model's pending transaction.
 */
package app.authsettings

import android.content.DialogInterface

class AccountManagementCancelListener internal constructor(private val fragment: AccountManagementFragment) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        with(fragment) {
            accountManagementViewModel.cancelTransaction()
        }
    }
}
