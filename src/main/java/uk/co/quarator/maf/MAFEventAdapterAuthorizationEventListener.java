/*
 * Bridges the authentication library's listener callbacks to the app's own sign-in and sign-out
 * events. Sign-in, sign-in failure and sign-out failure each announce a matching event, and the
 * sign-in failure event carries the original library event. Sign-out goes through the shared event
 * bus with the sign-out reason. Marketing opt-in, active-user changes and token refresh outcomes
 * are ignored here.
 */
package uk.co.quarator.maf;

import app.auth.AuthEventListener;

import uk.co.quarator.iDAuth.events.MarketingOptInEvent;
import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent;
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent;
import uk.co.quarator.iDAuth.events.SignInFailedEvent;
import uk.co.quarator.iDAuth.events.SignOutFailedEvent;
import uk.co.quarator.iDAuth.events.SignedInEvent;
import uk.co.quarator.iDAuth.events.SignedOutEvent;
import uk.co.quarator.maf.obtadex.OBTADEXSignInErrorEvent;
import uk.co.quarator.maf.obtadex.OBTADEXSignOutErrorEvent;
import uk.co.quarator.maf.obtadex.OBTADEXSignedInEvent;
import uk.co.quarator.maf.obtadex.OBTADEXSignedOutEvent;
import uk.co.quarator.maf.eventbus.MAFEventBus;

class MAFEventAdapterAuthorizationEventListener implements AuthEventListener {
    public MAFEventAdapterAuthorizationEventListener() { }

    @Override
    public void onSignIn(SignedInEvent signedIn) {
        OBTADEXSignedInEvent.event().announce();
    }

    @Override
    public void onSignInFailed(SignInFailedEvent signInFailed) {
        OBTADEXSignInErrorEvent.event(signInFailed).announce();
    }

    @Override
    public void onSignOutFailed(SignOutFailedEvent signOutFailed) {
        OBTADEXSignOutErrorEvent.event().announce();
    }

    @Override
    public void onSignedOut(SignedOutEvent signedOut) {
        // Only the sign-out reason is passed on, not the whole library event.
        MAFEventBus.getInstance().announce(OBTADEXSignedOutEvent.event(signedOut.getSignOutReason()));
    }

    /**
     * This callback and the ones below are required by the interface but produce no events.
     */
    @Override
    public void onMarketingOptInReceived(MarketingOptInEvent marketingOptInEvent) { }

    @Override
    public void onActiveUserChanged() { }

    @Override
    public void onRefreshTokenFailed(RefreshTokenFailedEvent refreshTokenFailed) { }

    @Override
    public void onRefreshTokenCompleted(RefreshTokenCompletedEvent refreshToken) { }
}
