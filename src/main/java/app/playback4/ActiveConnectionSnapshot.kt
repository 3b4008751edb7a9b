package app.playback4

import app.player.model.ZeroTimeStamp
import uk.co.quarator.smpan.ActiveConnection

/**
 * Holds an active connection; the media position is taken but not kept.
 */
class ActiveConnectionSnapshot(val activeConnection: ActiveConnection, mediaPosition: ZeroTimeStamp)
