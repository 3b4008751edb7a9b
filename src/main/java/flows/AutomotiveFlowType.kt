/*
 * The three flows an automotive screen can run: sign-in, help and registration.
 */
package flows

enum class AutomotiveFlowType {
    SIGN_IN,
    HELP,
    REGISTRATION
}
