package loading

/** Posted on the player's bus when the media's first load fails, with the failure's message. */
class InitialLoadError(@JvmField val message: String?)
