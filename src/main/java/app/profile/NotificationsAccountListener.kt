/*
 * Triggers a fresh notification registration after every completed token refresh, but only when
 * the current user's tracker is ACCOUNT. Every other auth event is ignored. The refresh handler
 * looks up the user through the holder's auth manager and passes
 * NotificationsRegistrationManager.register a ProfileStateCallback with variant 0.
 */
package app.profile

import app.auth.AuthEventListener
import app.auth.AuthSessionManager
import app.functions.ProfileStateCallback
import auth.toolkit.AuthManagerHolder
import signin.AccountSection
import uk.co.quarator.iDAuth.events.MarketingOptInEvent
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent
import uk.co.quarator.iDAuth.events.SignInFailedEvent
import uk.co.quarator.iDAuth.events.SignOutFailedEvent
import uk.co.quarator.iDAuth.events.SignedInEvent
import uk.co.quarator.iDAuth.events.SignedOutEvent

class NotificationsAccountListener(private val manager: NotificationsRegistrationManager, private val userTypeProvider: AuthManagerHolder) : AuthEventListener {
    override fun onActiveUserChanged() {

    }

    override fun onMarketingOptInReceived(message: MarketingOptInEvent) {

    }

    override fun onRefreshTokenCompleted(message: RefreshTokenCompletedEvent) {
        // The auth manager must be an AuthSessionManager or the cast fails. A null user or any
        // tracker other than ACCOUNT skips registration entirely.
        if ((this.userTypeProvider.authManager as AuthSessionManager).getCurrentUser()?.tracker == AccountSection.ACCOUNT) manager.register(ProfileStateCallback(0))
    }

    override fun onRefreshTokenFailed(message: RefreshTokenFailedEvent) {

    }

    override fun onSignIn(message: SignedInEvent) {

    }

    override fun onSignInFailed(message: SignInFailedEvent) {

    }

    override fun onSignOutFailed(message: SignOutFailedEvent) {

    }

    override fun onSignedOut(message: SignedOutEvent) {

    }
}
