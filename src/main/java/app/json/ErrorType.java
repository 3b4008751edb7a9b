package app.json;

/**
 * A request's outcome as this package's status types give it (success, failure, timeout, offline,
 * cancelled, unauthorised, unknown, an error's code and message). Written from its implementors,
 * which call no member of it.
 */
public interface ErrorType {
}
