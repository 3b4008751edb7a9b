package api;

/**
 * A remote service the app talks to: its base URL and the HTTP client for it. Callers cast it to
 * AuthFlowHolder to read those.
 */
public interface AuthFlow {
}
