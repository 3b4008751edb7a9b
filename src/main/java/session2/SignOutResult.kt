package session2

/** How a sign-out ended, as a sign-out listener reports it. */
enum class SignOutResult {
    SUCCESS,
    FAILED
}
