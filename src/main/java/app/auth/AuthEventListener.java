/*
 * Callback contract for sign-in, sign-out, marketing opt-in and active-user changes, each with its
 * own event. It also inherits the token-refresh callbacks, so an implementer must handle both
 * success and failure for every flow.
 */
package app.auth;

import uk.co.quarator.iDAuth.events.MarketingOptInEvent;
import uk.co.quarator.iDAuth.events.SignInFailedEvent;
import uk.co.quarator.iDAuth.events.SignOutFailedEvent;
import uk.co.quarator.iDAuth.events.SignedInEvent;
import uk.co.quarator.iDAuth.events.SignedOutEvent;

public interface AuthEventListener extends RefreshTokenListener {

    void onActiveUserChanged();

    void onMarketingOptInReceived(MarketingOptInEvent optInEvent);

    void onSignIn(SignedInEvent event);

    void onSignInFailed(SignInFailedEvent event);

    void onSignOutFailed(SignOutFailedEvent event);

    void onSignedOut(SignedOutEvent event);
}
