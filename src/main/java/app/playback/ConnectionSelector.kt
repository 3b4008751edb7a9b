package app.playback

/**
 * A decoder's failure to play its connection, with the cause; the player fails over to the next
 * connection on it.
 */
class ConnectionSelector(message: String, cause: Throwable? = null) : Exception(message, cause)
