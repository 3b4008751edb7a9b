package app.signin

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import uk.co.quarator.authtoolkit.onetap.OneTapSignInActivity

/**
 * The credential picker's answer (a saved name and password to sign in with, or cancelled), and
 * the failure of the one-tap request (no saved credential, or no credential service).
 */
class SignInResultCallback(private val activity: OneTapSignInActivity) :
    ActivityResultCallback<ActivityResult>, OnFailureListener {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            activity.onSignInFailure(SignInError.OneTapCanceled)
            return
        }
        try {
            val credential = activity.oneTapClient.getSignInCredentialFromIntent(result.data)
            val password = credential.password
            if (password == null) activity.onSignInFailure(SignInError.NoCredentialFailure)
            else activity.oneTapSignInViewModel.signIn(credential.id, password)
        } catch (e: ApiException) {
            activity.onSignInFailure(SignInError.NoCredentialFailure)
        }
    }

    override fun onFailure(e: Exception) {
        activity.onSignInFailure(SignInError.NoCredentialFailure)
    }
}
