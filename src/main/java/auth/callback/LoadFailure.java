package auth.callback;

/**
 * Immutable check result with a code, an optional response and an optional LoadError. Fields are
 * never reassigned.
 */
public final class LoadFailure {
    public final int code;
    public final ImageResponse response;
    public final LoadError error;

    public LoadFailure(int n, ImageResponse response, LoadError error) {
        this.code = n;
        this.response = response;
        this.error = error;
    }

    /** Creates a failure with code 2 that carries only the given error. */
    public static LoadFailure failure(LoadError cache) {
        return new LoadFailure(2, null, cache);
    }
}
