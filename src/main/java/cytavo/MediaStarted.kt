package cytavo

/** Posted when play is asked for again in the error state. */
class MediaStarted
