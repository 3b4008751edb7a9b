/*
 * For kind 0 it builds an errored heartbeat from the command's collaborator and tracks it with the
 * error on the command's target; any other kind ignores errors.
 */
package uk.co.quarator.smpan

import error.MediaError

class StatsErrorListener(private val collaborator: Any, private val kind: Int) : ErrorListener {
    override fun onError(errorMessage: MediaError) {
        when (kind) {
            0 -> {
                val command = collaborator as PlayerCommand
                val reporting = command.target
                val heartbeat = (command.collaborator as HeartbeatBuilder).makeErroredHeartbeat()
                (reporting as CommonAvReporting).trackError(heartbeat, errorMessage)
            }
        }
    }

    /**
     * Leaving the error is ignored.
     */
    override fun onLeavingError() = Unit
}
