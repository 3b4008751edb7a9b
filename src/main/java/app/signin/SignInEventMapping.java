/*
 * Abstract class with no members; it cannot be instantiated directly.
 */
package app.signin;

public abstract class SignInEventMapping {
}
