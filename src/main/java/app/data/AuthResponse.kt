/*
 * Holds an auth code and an optional marketing opt-in value.
 */
package app.data

data class AuthResponse(val code: String, val marketingOptIn: String?)
