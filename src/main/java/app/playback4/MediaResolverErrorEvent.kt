package app.playback4

import error.MediaError

/**
 * Event carrying a media resolver error.
 */
class MediaResolverErrorEvent(smpError: MediaError) {
    /**
     * Stores the given error unchanged for listeners to read.
     */
    val error: MediaError = smpError
}
