/*
 * Dispatches dialog button presses to one of several hosts chosen by the index given at
 * construction, casting target to the class that index expects, so a target of another type throws
 * ClassCastException. Index 0 signs out from the account-linking fragment and closes its activity,
 * 1 reports an auth-code failure to the one-tap activity, 2 dismisses the dialog and handles a
 * recycler error in the profile picker, and any other index restarts account linking.
 */
package accountlinking

import android.content.DialogInterface
import app.authsettings.ProfilePickerFragment
import app.auth.AuthEventListener
import app.profile.SignOutListener
import app.signin.SignInError
import uk.co.quarator.authtoolkit.onetap.OneTapSignInActivity
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity

class DialogClickListener(
    private val target: Any,
    private val index: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (index) {
            0 -> {
                (target as AccountLinkingFragment).apply {
                    with(accountLinkingViewModel) {
                        settingsStore?.run {
                            val listener = SignOutListener({
                                signInState.postValue(EmailSignInOption.INSTANCE)
                            }, scope)
                            val signInHandler = scope
                            val listeners = signInHandler.primaryListeners as MutableList<AuthEventListener>
                            // Skips adding when an equal listener is already in the list, so
                            // repeated presses do not register it twice.
                            if (!listeners.contains(listener)) {
                                listeners.add(listener)
                            }
                            sessionInfo.performSignOut(1, false)
                        }
                    }
                    activity?.finish()
                }
            }
            1 -> {
                (target as OneTapSignInActivity).apply {
                    onSignInFailure(SignInError.AuthCodeFailure)
                }
            }
            2 -> {
                (target as ProfilePickerFragment).apply {
                    dialog!!.dismiss()
                    handleRecyclerError()
                }
            }
            else -> {
                (target as AccountLinkingActivity).apply {
                    startAccountLinking()
                }
            }
        }
    }
}
