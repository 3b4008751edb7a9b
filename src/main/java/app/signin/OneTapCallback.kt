package app.signin

import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.Observer
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.tasks.OnSuccessListener
import uk.co.quarator.authtoolkit.onetap.OneTapSignInActivity

/**
 * kind 0: the one-tap view model's result (signed in: the auto sign-in question when asked for,
 * else the screen ends; failed: an auth-code failure); kind 1: the credential picker to show.
 */
class OneTapCallback(private val activity: OneTapSignInActivity, private val kind: Int) :
    Observer<Boolean>, OnSuccessListener<BeginSignInResult> {

    override fun onChanged(value: Boolean) {
        when {
            !value -> activity.onSignInFailure(SignInError.AuthCodeFailure)
            activity.oneTapSignInViewModel.askAutoSignIn -> OneTapSignInActivity.showAutoSignInDialog(activity, true)
            else -> activity.finish()
        }
    }

    override fun onSuccess(result: BeginSignInResult) {
        activity.signInLauncher.launch(IntentSenderRequest.Builder(result.pendingIntent.intentSender).build())
    }
}
