package app.ripple;

import java.util.Date;

/**
 * The signed-in state the stats client hands its trackers (app/analytics6 builds it from the auth
 * session; signed out, every other value is null): the user's id, the session's access and
 * identity tokens (the batch tracker sends them as its request headers) and the session's time.
 */
public final class SessionInfo {

    public final boolean signedIn;
    public final String userId;
    public final String identityToken;
    public final String accessToken;
    public final Date timestamp;
    /** A user is known (signed in now or not). */
    public final boolean hasUser;

    public SessionInfo(boolean signedIn, String userId, String accessToken, String identityToken, Date timestamp) {
        this.signedIn = signedIn;
        this.userId = userId;
        this.identityToken = identityToken;
        this.accessToken = accessToken;
        this.timestamp = timestamp;
        this.hasUser = userId != null;
    }

    /**
     * The status comScore compares with 3 (signed in, but no hashed id sent). Nothing shows what
     * it holds, and nothing sets it, so it stays 0.
     */
    public int status;

    public int identityType() {
        return status;
    }

    public boolean isSignedIn() {
        return signedIn;
    }
}
