/*
 * Three constants selecting the sign-in, registration or native authentication flow.
 */
package signin;

public enum AuthFlow {
    SIGN_IN,
    REGISTER,
    NATIVE,
}
