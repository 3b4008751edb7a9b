package app.auth;

/**
 * The signed-in session as the framework hands it out (MAFApplicationEnvironment.getAuthManager).
 * Callers cast it to AuthSessionManager for its members.
 */
public interface AuthManager {
}
