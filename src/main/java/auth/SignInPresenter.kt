package auth

import contract.SignInTask
import contract.SignInView

/** The custom-tab sign-in screen on show and its presenter. */
object SignInPresenter {
    @JvmField
    var view: SignInView? = null

    @JvmField
    var instance: SignInTask? = null
}
