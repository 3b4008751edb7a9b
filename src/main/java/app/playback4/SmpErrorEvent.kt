package app.playback4

import error.MediaError
import error.NoAlternativeFormatError

/**
 * Event carrying the error of a failed CDN failover.
 */
class SmpErrorEvent(smpError: NoAlternativeFormatError) {
    /**
     * Kept as a MediaError; the narrower failover type is not exposed.
     */
    val error: MediaError = smpError
}
