/*
 * The non-null form of the auto sign-in record that readUserData returns after JSON decoding.
 */
package app.autosignin

import auth.toolkit.SignInOption

data class AutoSignInUserData(
        val token: String,
        val tokenStoredTimestamp: Long,
        val userPseudonym: String,
        val autoSignInOption: SignInOption,
        val globalSignOutCalled: Boolean
)
