package app.cytavo

import app.player.model.ZeroTimeStamp

/**
 * Event for when scrubbing is complete and a playback position is determined.
 */
class ScrubEvent(val fromTime: ZeroTimeStamp, val toTime: ZeroTimeStamp)
