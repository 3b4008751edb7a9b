/*
 * Turns the two terminal sign-out events into a result for a single caller-supplied callback.
 * SignedOutEvent maps to SUCCESS and SignOutFailedEvent maps to FAILED. Either way, the listener
 * then drops itself from the coordinator's primaryListeners so no later sign-out reaches the
 * callback. All other auth events are ignored.
 */
package app.profile

import app.auth.AuthEventListener
import app.auth.AuthStateCoordinator
import session2.SignOutResult
import uk.co.quarator.iDAuth.events.MarketingOptInEvent
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent
import uk.co.quarator.iDAuth.events.SignInFailedEvent
import uk.co.quarator.iDAuth.events.SignOutFailedEvent
import uk.co.quarator.iDAuth.events.SignedInEvent
import uk.co.quarator.iDAuth.events.SignedOutEvent

/**
 * Reports the outcome of a sign-out once and then unregisters itself.
 */
class SignOutListener(private val callback: (SignOutResult) -> Unit, private val coordinator: AuthStateCoordinator) : AuthEventListener {
    override fun onActiveUserChanged() {

    }

    override fun onMarketingOptInReceived(message: MarketingOptInEvent) {

    }

    override fun onRefreshTokenCompleted(message: RefreshTokenCompletedEvent) {

    }

    override fun onRefreshTokenFailed(message: RefreshTokenFailedEvent) {

    }

    override fun onSignIn(message: SignedInEvent) {

    }

    override fun onSignInFailed(message: SignInFailedEvent) {

    }

    override fun onSignOutFailed(message: SignOutFailedEvent) {
        // The callback runs before removal, so it has already fired even if primaryListeners is
        // not mutable at runtime and the cast throws.
        callback(SignOutResult.FAILED)
        (coordinator.primaryListeners as MutableList<*>).remove(this)
    }

    override fun onSignedOut(message: SignedOutEvent) {
        // This mirrors the failure path. Whichever terminal event arrives first wins, because
        // removal stops the listener from receiving the other one.
        callback(SignOutResult.SUCCESS)
        (coordinator.primaryListeners as MutableList<*>).remove(this)
    }
}
