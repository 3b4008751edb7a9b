package app.signin

import android.view.View
import auth.toolkit.SignInOption
import uk.co.quarator.authtoolkit.onetap.OneTapSignInActivity

/** A button of the one-tap screen's auto sign-in question: 2 turn on, 1 not now, 0 never. */
class DialogButtonClick(private val activity: OneTapSignInActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.oneTapSignInViewModel.finish(
            when (kind) {
                2 -> SignInOption.ENABLE
                1 -> SignInOption.NOT_NOW
                else -> SignInOption.NEVER
            }
        )
        activity.finish()
    }
}
