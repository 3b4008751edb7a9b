package auth

/** Steps of the custom-tab sign-in screen. */
enum class SignInStep {
    AUTO_SIGN_IN,
    FINISH
}
