package auth

import android.view.View
import app.font.FontUtils
import auth.toolkit.SignInOption
import tabhost.SignInViewModel
import uk.co.quarator.authtoolkit.tabhost.SignInActivity

/** A button of the auto sign-in dialog: 2 turn on, 1 not now, 0 never. */
class DialogClickListener(private val activity: SignInActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val option = when (kind) {
            2 -> SignInOption.ENABLE
            1 -> SignInOption.NOT_NOW
            else -> SignInOption.NEVER
        }
        (FontUtils.obtainViewModel(activity) as SignInViewModel).finishSignIn(option)
    }
}
