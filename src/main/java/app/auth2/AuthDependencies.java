/*
 * Immutable holder that passes a fixed set of auth collaborators together. Each field's type, not
 * its name, says what it holds: configStore is the AccessToken, tokenStore the IdToken,
 * sessionStore the RefreshToken and tokenProvider the ComscoreHashedUserId, alongside the refresh
 * timestamp and UserCore.
 */
package app.auth2;

import auth.token.AccessToken;
import auth.token.IdToken;
import auth.token.RefreshToken;

import app.comscore.ComscoreHashedUserId;

import uk.co.quarator.iDAuth.v5.usercore.UserCore;

public final class AuthDependencies {
    public final AccessToken configStore;
    public final IdToken tokenStore;
    public final RefreshToken sessionStore;
    public final TokenRefreshTimestamp refreshTimestamp;
    public final UserCore userCore;
    public final ComscoreHashedUserId tokenProvider;

    public AuthDependencies(AccessToken configStore, IdToken tokenStore, RefreshToken sessionStore, TokenRefreshTimestamp refreshTimestamp, UserCore userCore, ComscoreHashedUserId tokenProvider) {
        this.configStore = configStore;
        this.tokenStore = tokenStore;
        this.sessionStore = sessionStore;
        this.refreshTimestamp = refreshTimestamp;
        this.userCore = userCore;
        this.tokenProvider = tokenProvider;
    }
}
