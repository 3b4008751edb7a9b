package auth.authorization

import auth.toolkit.SignInOption
import authflow.AuthFlowMode

/**
 * Starts the sign-in and register flows (the maf obtadex sign-in and register events lead here).
 * The flow offers the user's most recent sign-in option when suggestRecentSignInOption is set.
 */
interface AuthorizationCoordinator {
    var hasSignedInBefore: Boolean
    var mostRecentSignInOption: SignInOption
    var suggestRecentSignInOption: Boolean

    fun signIn(
        source: String? = null,
        fromBottomBar: Boolean = false,
        hasSignedInBefore: Boolean = false,
        mostRecentSignInOption: SignInOption = SignInOption.NEVER
    )

    fun start(mode: AuthFlowMode, source: String?, fromBottomBar: Boolean)
}
