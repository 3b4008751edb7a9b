/*
 * Media selector error that holds the status code it was built with, and no message.
 */
package uk.co.quarator.mediaselector.networking.errors;

public class MediaSelectorNetworkError extends MediaSelectorError {
    private int statusCode;

    public MediaSelectorNetworkError(int statusCode) {
        super();
        this.statusCode = statusCode;
    }
}
