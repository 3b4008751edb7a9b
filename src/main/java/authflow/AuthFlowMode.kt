package authflow

/**
 * Which page the sign-in flow opens on.
 */
enum class AuthFlowMode {
    SIGN_IN,
    REGISTER
}
