package playbackevents

/** Posted when a loaded decoder begins to play, with the decoder's playback state. */
class PlaybackCommencedEvent(@JvmField val playbackState: Any)
