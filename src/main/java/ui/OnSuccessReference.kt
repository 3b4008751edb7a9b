/*
 * Forwards each successful auth response and its sign-in option unchanged to handleAuthResponse on
 * the controller's signInCallBack, which is read at call time.
 */
package ui

import auth.toolkit.SignInOption as AutoSignInOption
import app.data.AuthResponse

/**
 * Reference to the controller's onSuccess callback.
 */
class OnSuccessReference(private val controller: SignInController) : Function2<AuthResponse, AutoSignInOption, Unit> {
    override fun invoke(p0: AuthResponse, p1: AutoSignInOption) {
        controller.signInCallBack.handleAuthResponse(p0, p1)
    }

}
