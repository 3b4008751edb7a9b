package app.cytavo

import app.player.model.ZeroTimeStamp
import app.playback.ConnectionSelector

/**
 * Event which represents a media playback error and the position at the time of the failure.
 */
class PlaybackErrorEvent(val cause: ConnectionSelector, val mediaPosition: ZeroTimeStamp)
