/*
 * Runs launchAccountLinkingConsent on the given manager as a no-argument function.
 */
package app.auth

class LaunchConsentAction(
  private val receiver: AuthSessionManager
) : (() -> Unit) {

  override fun invoke() {
    receiver.launchAccountLinkingConsent()
  }
}
