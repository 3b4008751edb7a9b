package app.cytavo

/** Posted on the player's bus when its playback rate changes, with the rate. */
class PlayerLifecycleEvent(@JvmField val rate: Float)
