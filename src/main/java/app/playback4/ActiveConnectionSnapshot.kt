package app.playback4

import app.player.model.ZeroTimeStamp
import uk.co.quarator.smpan.ResolvedContentConnection

/**
 * Holds an active connection; the media position is taken but not kept.
 */
class ActiveConnectionSnapshot(val activeConnection: ResolvedContentConnection, mediaPosition: ZeroTimeStamp)
