/*
 * Bundles a signed-in user's token provider, profile, hashed id, access token, refresh time and
 * account section, and fills in defaults for the optional parts. The constructor resolves the
 * hashed id before it rebuilds the access token, because the rebuilt token carries that id.
 * Equality and hash code rest on the hashed id alone.
 */
package app.auth;

import app.comscore.ComscoreHashedUserId;

import app.auth2.TokenRefreshTimestamp;

import signin.AccountSection;

import auth.token.AccessToken;
import auth.token.IdToken;

import uk.co.quarator.iDAuth.v5.usercore.UserCore;

import java.util.Objects;

public final class UserSession {

    public final TokenProvider2 tokenProvider;
    public final UserCore user;
    public final ComscoreHashedUserId profile;
    public final AccessToken credentials;
    public final TokenRefreshTimestamp timestamp;
    public final AccountSection tracker;

    public UserSession(AccessToken accessToken, UserCore userCore, ComscoreHashedUserId comscoreHashedUserId, IdToken idToken, Long l, AccountSection accountSection) {
        tokenProvider = idToken;
        // A null user becomes a placeholder UserCore made of empty strings, fixed flags and zeros.
        user = userCore == null ? new UserCore("", "", "", "", Boolean.TRUE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, 0L, "", 0) : userCore;
        // accessToken must be non-null here and on the next line; when no hashed id is passed, one
        // is built from the token's own.
        profile = comscoreHashedUserId == null ? new ComscoreHashedUserId(accessToken.getHashedUserId()) : comscoreHashedUserId;
        // Because the copy uses the resolved id, a passed hashed id replaces the one inside
        // accessToken.
        credentials = new AccessToken(accessToken.getTokenValue(), profile.getValue(), accessToken.getExpiryTime());
        // A null refresh time is stored as 0.
        timestamp = l == null ? new TokenRefreshTimestamp(0L) : new TokenRefreshTimestamp(l.longValue());
        tracker = accountSection;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || UserSession.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(profile, ((UserSession) obj).profile);
    }

    @Override
    public final int hashCode() {
        ComscoreHashedUserId comscoreHashedUserId = profile;
        if (comscoreHashedUserId != null) {
            return comscoreHashedUserId.hashCode();
        }
        return 0;
    }
}
