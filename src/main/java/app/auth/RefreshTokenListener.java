/*
 * Two callbacks that report whether a token refresh completed or failed, each receiving the
 * matching event.
 */
package app.auth;

import uk.co.quarator.iDAuth.events.RefreshTokenCompletedEvent;
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent;

public interface RefreshTokenListener {

    void onRefreshTokenCompleted(RefreshTokenCompletedEvent event);

    void onRefreshTokenFailed(RefreshTokenFailedEvent event);
}
