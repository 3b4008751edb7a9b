/*
 * The two account actions a flow can take: signing in or registering.
 */
package flows

enum class AuthType {
    SIGN_IN,
    REGISTER
}
