package loading

/** Posted on the player's bus when a sample of the media fails to load. */
class SampleLoadErrorEvent
