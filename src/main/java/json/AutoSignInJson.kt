package json

import app.autosignin.AutoSignInUserData
import app.autosignin.AutoSignInUserDataDTO
import auth.toolkit.SignInOption
import com.google.gson.Gson

/**
 * Reads the auto sign-in user data another app shares (the JSON of AutoSignInUserDataDTO); absent
 * fields get their defaults: no timestamp (0), no pseudonym (""), auto sign-in enabled and no
 * global sign-out.
 */
fun String.decodeFromJson(gson: Gson): AutoSignInUserData? {
    val dto = gson.fromJson(this, AutoSignInUserDataDTO::class.java) ?: return null
    return AutoSignInUserData(
        dto.token,
        dto.tokenStoredTimestamp ?: 0L,
        dto.userPseudonym ?: "",
        dto.autoSignInOption ?: SignInOption.ENABLE,
        dto.globalSignOutCalled ?: false
    )
}
