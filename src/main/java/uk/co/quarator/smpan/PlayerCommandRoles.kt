package uk.co.quarator.smpan

// Left out of the build: the role of uk.co.quarator.smpan.PlayerCommand that the player's core does
// not reach yet, as the first commit has it: kind 8, which wires the heartbeats to the player's
// errors and playback rate (job F4). It needs CommonAvReporting, HeartbeatBuilder,
// ErrorStateCallback and ProgressRateListener, which exist nowhere. To bring it in, move the
// constructor back into PlayerCommand.kt and mend it there.

import app.playback2.ProgressTracker

class PlayerCommand {

    /**
     * Registers an error-state listener on smp and a rate listener on the monitor as part of
     * construction.
     */
    constructor(smp: SmpPlayer, commonAvReporting: CommonAvReporting, heartbeatBuilder: HeartbeatBuilder,
                progressRatePeriodicMonitor: ProgressTracker) {
        commandType = 8
        target = commonAvReporting
        collaborator = heartbeatBuilder
        run { smp.addErrorStateListener(ErrorStateCallback(this, 0)) }

        progressRatePeriodicMonitor.setListener(ProgressRateListener(this))
    }

}
