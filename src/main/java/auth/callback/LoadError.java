/*
 * Pairs an integer error code with an image response.
 */
package auth.callback;

public final class LoadError {
    public final int code;
    public final ImageResponse response;

    public LoadError(int code, ImageResponse response) {
        this.code = code;
        this.response = response;
    }
}
