package format

import app.player.p_2

/**
 * Keeps the failing URI next to the wrapped p_2 error.
 */
class UriPlaybackError(val uri: String, p: p_2) : WrapperException(p)
