package auth

/**
 * The app's sign-in settings, read from the config JSON's authConfig object: where the sign-in
 * pages send the user back to (redirectUri), the app's client id, the user origin and context sent
 * with each sign-in, and the URL of the IDCTA config that names the sign-in endpoints.
 */
data class AuthConfig(
    val redirectUri: String,
    val clientId: String,
    val userOrigin: String,
    val idctaConfigUrl: String,
    val context: String,
    val isHybrid: Boolean = false
)
