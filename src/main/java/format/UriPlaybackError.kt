package format

import com.google.android.exoplayer2.PlaybackException

/**
 * Keeps the failing URI next to the wrapped playback error.
 */
class UriPlaybackError(val uri: String, p: PlaybackException) : WrapperException(p)
