package auth.toolkit

import app.auth.AuthEventListener
import events.EventConsumerProvider
import uk.co.quarator.iDAuth.events.MarketingOptInEvent
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent
import uk.co.quarator.iDAuth.events.SignInFailedEvent
import uk.co.quarator.iDAuth.events.SignOutFailedEvent
import uk.co.quarator.iDAuth.events.SignedInEvent
import uk.co.quarator.iDAuth.events.SignedOutEvent

/**
 * The toolkit's session listener: on a sign-in or a sign-out the stats tracker of the event
 * consumer provider reports the user's state to the stats client. Equal for the same provider and
 * kind, so it is registered once.
 */
data class SessionEventListener(val eventConsumerProvider: EventConsumerProvider, val kind: Int) : AuthEventListener {

    private fun reportUserState() = (eventConsumerProvider as AnalyticsRegistry).statsTracker?.reportUserState()

    override fun onSignIn(event: SignedInEvent) {
        reportUserState()
    }

    override fun onSignedOut(event: SignedOutEvent) {
        reportUserState()
    }

    override fun onActiveUserChanged() {}

    override fun onMarketingOptInReceived(optInEvent: MarketingOptInEvent) {}

    override fun onSignInFailed(event: SignInFailedEvent) {}

    override fun onSignOutFailed(event: SignOutFailedEvent) {}

    override fun onRefreshTokenFailed(event: RefreshTokenFailedEvent) {}

    override fun onRefreshTokenCompleted(event: RefreshTokenCompletedEvent) {}
}
