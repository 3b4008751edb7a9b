package auth.result

/**
 * Loads the stored session (a UserSession, or null when none is stored).
 */
interface AuthResultSource {
    fun getAuthState(): AuthResult
}
