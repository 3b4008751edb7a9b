package session2;

import app.auth.AuthStateCoordinator;
import chapters.ChapterPages;

public final class SessionBinding {
    public final AuthStateCoordinator scope;
    public final ChapterPages sessionInfo;

    /**
     * Argument order is sessionInfo then scope, the reverse of the field order.
     */
    public SessionBinding(ChapterPages chapterPages, AuthStateCoordinator authStateCoordinator) {
        this.scope = authStateCoordinator;
        this.sessionInfo = chapterPages;
    }
}
