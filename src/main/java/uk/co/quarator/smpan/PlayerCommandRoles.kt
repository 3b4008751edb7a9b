package uk.co.quarator.smpan

// Left out of the build: the rest of kind 8 of uk.co.quarator.smpan.PlayerCommand, as the first
// commit has it (its constructor, which wires the errored heartbeats to the player's errors, is in
// PlayerCommand.kt, built by the app's TelemetryManager): the rate listener on the monitor.
// ProgressRateListener and the monitor's setListener exist nowhere, and what the listener did is
// known from no caller. To bring it in, move the statement back into the constructor there.

import app.playback2.ProgressTracker

class PlayerCommand {

    /**
     * Registers a rate listener on the monitor as part of construction.
     */
    constructor(smp: SmpPlayer, commonAvReporting: CommonAvReporting, heartbeatBuilder: HeartbeatBuilder,
                progressRatePeriodicMonitor: ProgressTracker) {

        progressRatePeriodicMonitor.setListener(ProgressRateListener(this))
    }

}
