package app.playback4

import app.player.model.ZeroTimeStamp
import uk.co.quarator.smpan.ActiveConnection

/**
 * Event posted with the connection that playback failed over to.
 */
class ActiveConnectionEvent(val activeConnection: ActiveConnection, mediaPosition: ZeroTimeStamp)
