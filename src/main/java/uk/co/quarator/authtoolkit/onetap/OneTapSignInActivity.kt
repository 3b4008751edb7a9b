/*
 * Runs a One Tap sign-in request for saved passwords and routes its outcome. onCreate gets a
 * SignInClient and a OneTapSignInViewModel built from OneTapSignInState's keyProvider,
 * configLoaded and configStore, then observes the view model's signInResult. It calls beginSignIn
 * only when the view model's signInStarted flag is not yet set. Success goes to a OneTapCallback,
 * and failure goes to a SignInResultCallback, the same class that receives signInLauncher's
 * results. onSignInFailure reports to the token exchanger's stat sender when one exists and then
 * finishes the activity. The companion builds the auto sign-in prompt.
 */
package uk.co.quarator.authtoolkit.onetap

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult as ResultContract
import androidx.lifecycle.ViewModelProvider as SharedHelper
import app.receiver.BaseActivity2
import androidx.appcompat.app.AlertDialog.Builder as ChapterPages
import androidx.appcompat.app.AlertDialog as ChapterType
import app.signin.DialogButtonClick
import app.signin.OneTapCallback
import app.signin.OneTapSignInViewModel
import app.signin.SignInError
import app.signin.SignInResultCallback
import app.signin.SignInViewModelFactory
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import dialogs.DialogButtons as DialogButtonFactory
import onetap.OneTapSignInState as UiUtils
import signin.AuthFlow
import signin.SignInMode
import uk.co.quarator.maf.R

class OneTapSignInActivity : BaseActivity2() {

    companion object {
        /**
         * Builds a non-cancelable AlertDialog whose buttons are laid out by DialogButtons; each
         * button gets a DialogButtonClick with its own code: 2 for the turn-on button, 1 for not
         * now and 0 for never.
         */
        @JvmStatic
        fun showAutoSignInDialog(activity: OneTapSignInActivity, showNeverAutoSignIn: Boolean) {
            val builder =
                ChapterPages(activity)
            builder.setTitle(R.string.authtoolkit_autosignin_dialog_title)
            builder.setMessage(R.string.authtoolkit_autosignin_dialog_body)
            builder.setCancelable(false)
            val autosignin = DialogButtonFactory.createButton(
                activity,
                activity.getString(R.string.authtoolkit_turn_on_autosignin_button),
                DialogButtonClick(activity, 2)
            )
            val exit =
                DialogButtonFactory.createButton(
                    activity,
                    activity.getString(R.string.authtoolkit_not_now_button),
                    DialogButtonClick(activity, 1)
                )
            val neverSignIn =
                DialogButtonFactory.createButton(
                    activity,
                    activity.getString(R.string.authtoolkit_never),
                    DialogButtonClick(activity, 0)
                )

            // With showNeverAutoSignIn false the layout holds only two buttons, so code 0 cannot
            // be produced from this dialog.
            if (showNeverAutoSignIn) {
                builder.setView(DialogButtonFactory.createLayout(activity, autosignin, exit, neverSignIn))
            } else {
                builder.setView(DialogButtonFactory.createLayout(activity, autosignin, exit))
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Both lateinit fields are set in onCreate; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var oneTapClient: SignInClient
    lateinit var oneTapSignInViewModel: OneTapSignInViewModel
    var chapterType: ChapterType? = null

    /**
     * Registering in a property initializer happens during construction, before the activity is
     * STARTED, as the Activity Result API requires.
     */
    val signInLauncher = registerForActivityResult(
        ResultContract(),
        SignInResultCallback(this)
    )

    fun onSignInFailure(failureType: SignInError) {
        // A null exchanger skips all reporting and the provider call, but the activity still
        // finishes.
        val exchanger = oneTapSignInViewModel.tokenExchanger
        if (exchanger != null) {
            val onComplete = exchanger.provider
            // Ordinal 1 only completes; ordinal 2 is a cancellation, the rest a failure
            when (failureType.ordinal) {
                1 -> onComplete()
                2 -> {
                    // A cancellation also reports the ONETAP sign-in flow, with null as its last
                    // argument, before the auth.cancel event.
                    exchanger.session.signInStatSender.reportFlow(SignInMode.ONETAP, AuthFlow.SIGN_IN, null)
                    exchanger.session.signInStatSender.sendEvent("signing-in", "auth.cancel")
                    onComplete()
                }
                else -> {
                    exchanger.session.signInStatSender.sendEvent("signing-in", "auth.failure")
                    onComplete()
                }
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        oneTapClient = Identity.getSignInClient(this)

        val viewModelHelper = SharedHelper(
            this,
            SignInViewModelFactory(
                UiUtils.keyProvider,
                UiUtils.configLoaded,
                UiUtils.configStore
            )
        )
        oneTapSignInViewModel = viewModelHelper.get(OneTapSignInViewModel::class.java) as OneTapSignInViewModel

        oneTapSignInViewModel.signInResult.observe(this, OneTapCallback(this, 0))

        // The flag lives in the view model, which survives configuration changes, so a rotated
        // activity does not call beginSignIn a second time.
        if (!oneTapSignInViewModel.signInStarted) {
            oneTapSignInViewModel.signInStarted = true

            // Only password credentials are requested; no other request options are set.
            val signUpRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(
                    BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .build()


            oneTapClient.beginSignIn(signUpRequest)
                .addOnSuccessListener(this, OneTapCallback(this, 1))
                .addOnFailureListener(this, SignInResultCallback(this))
        }
    }
}
