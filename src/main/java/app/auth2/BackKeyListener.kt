/*
 * Handles back presses on a dialog, with the action chosen by kind. Kinds 0 and 1 cancel the
 * AccountLinkingActivity's sign-in or loading dialog and finish the activity. Any other kind
 * cancels chapterType and reports AuthCodeFailure on a OneTapSignInActivity. Each branch returns
 * true, so every key is consumed. The host must match kind or the cast throws.
 */
package app.auth2

import android.content.DialogInterface
import android.view.KeyEvent
import app.receiver.BaseActivity2
import app.signin.SignInError
import uk.co.quarator.authtoolkit.onetap.OneTapSignInActivity
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity

class BackKeyListener(
    private val host: BaseActivity2,
    private val kind: Int,
) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = when (kind) {
        0 -> with(host as AccountLinkingActivity) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                signInDialog?.cancel()
                finish()
            }
            true
        }

        1 -> with(host as AccountLinkingActivity) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                loadingDialog?.cancel()
                finish()
            }
            true
        }

        else -> with(host as OneTapSignInActivity) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                chapterType?.cancel()
                onSignInFailure(SignInError.AuthCodeFailure)
            }
            true
        }
    }
}
