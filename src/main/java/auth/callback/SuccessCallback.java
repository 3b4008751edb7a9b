package auth.callback;

/**
 * Receives the successful result of a load started through ImageLoader2.
 */
public interface SuccessCallback {
    /**
     * Respond to a successful load travelling with an {@link ImageResponse}.
     * @param response the {@link ImageResponse} that was successfully produced after loading.
     */
    void success(ImageResponse response);
}
