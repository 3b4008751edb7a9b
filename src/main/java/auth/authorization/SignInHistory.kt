package auth.authorization

import auth.toolkit.SignInOption
import storage.KeyValueStore

/**
 * Whether this user has signed in on this device before and with which sign-in option, kept in
 * the toolkit's auto sign-in store by the sign-in flow and read when a flow starts.
 */
class SignInHistory(private val store: KeyValueStore) {

    fun hasSignedInBefore(): Boolean = store.read(KEY_SIGNED_IN_BEFORE) == "true"

    /** NEVER when no option was recorded. */
    val mostRecentSignInOption: SignInOption
        get() = store.read(KEY_MOST_RECENT_OPTION)
            ?.let { name -> SignInOption.values().firstOrNull { it.name == name } }
            ?: SignInOption.NEVER

    companion object {
        private const val KEY_SIGNED_IN_BEFORE = "has_signed_in_before"
        private const val KEY_MOST_RECENT_OPTION = "most_recent_sign_in_option"
    }
}
