/*
 * Reasons a sign-in attempt can fail, including a canceled one-tap prompt.
 */
package app.signin;

public enum SignInError {
  AuthCodeFailure,
  NoCredentialFailure,
  OneTapCanceled
}
