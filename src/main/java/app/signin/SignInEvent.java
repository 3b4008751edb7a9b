/*
 * Sign-in outcomes: failure, finish, or one of two share prompts.
 */
package app.signin;

public enum SignInEvent {
  SIGN_IN_FAILED,
  FINISH,
  SHARE_SIGN_IN_PROMPT,
  SHARE_SIGN_IN_PROMPT_WITH_NEVER_OPTION
}
