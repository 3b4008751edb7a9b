package contract

import auth.SignInStep

/** The custom-tab sign-in screen's presenter. */
interface SignInTask {
    var launched: Boolean
    var onNoPackage: (() -> Unit)?
    fun onStep(step: SignInStep?)
}
