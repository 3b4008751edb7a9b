/*
 * The wire shape of the auto sign-in record, with JSON keys fixed through Gson's SerializedName
 * under the ConfigKey alias; every field but token is nullable.
 */
package app.autosignin

import auth.toolkit.SignInOption
import com.google.gson.annotations.SerializedName as ConfigKey

data class AutoSignInUserDataDTO(
        @ConfigKey("token") val token: String,
        @ConfigKey("tokenStoredTimestamp") val tokenStoredTimestamp: Long?,
        @ConfigKey("userPseudonym") val userPseudonym: String?,
        @ConfigKey("autoSignInOption") val autoSignInOption: SignInOption?,
        @ConfigKey("globalSignOutCalled") val globalSignOutCalled: Boolean?
)
