package auth.toolkit

/**
 * Buttons of the auto sign-in dialog.
 */
enum class AutoSignInButtonType {
    TURN_ON,
    NOT_NOW,
    NEVER
}
