package app.playback4

import app.player.model.ZeroTimeStamp
import uk.co.quarator.smpan.ResolvedContentConnection

/**
 * Event posted with the connection that playback failed over to.
 */
class ActiveConnectionEvent(val activeConnection: ResolvedContentConnection, mediaPosition: ZeroTimeStamp)
