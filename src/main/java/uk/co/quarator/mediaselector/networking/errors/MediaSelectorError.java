/*
 * Base checked exception that the other media selector errors extend, with an optional message.
 */
package uk.co.quarator.mediaselector.networking.errors;

public class MediaSelectorError extends Exception {
    public MediaSelectorError() {
        super();
    }

    public MediaSelectorError(String message) {
        super(message);
    }

}
