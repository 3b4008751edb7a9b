/*
 * Media selector error that must be built with a message describing the malformed content.
 */
package uk.co.quarator.mediaselector.networking.errors;

public class MediaSelectorMalformedError extends MediaSelectorError {
    public MediaSelectorMalformedError(String message) {
        super(message);
    }
}
