package uk.co.quarator.smpan

import error.MediaError

/**
 * The player's AV statistics as its parts report them: a heartbeat, or a heartbeat with the notice
 * that caused it (a CDN failover). CommonAvReporter sends them to the statistics service.
 */
interface CommonAvReporting {

    fun report(heartbeat: Heartbeat)

    fun report(heartbeat: Heartbeat, notice: Any)

    /** An errored heartbeat with the player's error that caused it (StatsErrorListener). */
    fun trackError(heartbeat: Heartbeat, error: MediaError) = report(heartbeat, error)
}
