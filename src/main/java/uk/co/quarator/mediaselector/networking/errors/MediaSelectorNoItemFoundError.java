/*
 * Media selector error with only a default constructor, so it has no message.
 */
package uk.co.quarator.mediaselector.networking.errors;

public class MediaSelectorNoItemFoundError extends MediaSelectorError{
}
