/*
 * Wraps a failure together with the URI of the media source involved.
 */
package uk.co.quarator.smpan

class MediaSourceException(mediaSourceUri: String, cause: Throwable) : WrappedException(cause) {
    @JvmField
    val sourceUri: String = mediaSourceUri
}
