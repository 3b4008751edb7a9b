/*
 * Pairs a sign-out coordinator with an auth-state coordinator. The constructor takes the sign-out
 * coordinator first, even though it is stored in the second field.
 */
package session2;

import app.auth.AuthStateCoordinator;
import app.signout.SignOutCoordinator;

public final class SessionBinding {
    public final AuthStateCoordinator scope;
    public final SignOutCoordinator sessionInfo;

    public SessionBinding(SignOutCoordinator chapterPages, AuthStateCoordinator authStateCoordinator) {
        this.scope = authStateCoordinator;
        this.sessionInfo = chapterPages;
    }
}
