package onetap

import app.auth2.TokenExchanger
import auth.toolkit.SignInOption

/** Handed by the sign-in manager to the one-tap screen before it starts. */
object OneTapSignInState {
    @JvmField
    var keyProvider: TokenExchanger? = null

    @JvmField
    var configLoaded: Boolean = false

    @JvmField
    var configStore: SignInOption? = null
}
