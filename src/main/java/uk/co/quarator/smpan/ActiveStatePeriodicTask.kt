package uk.co.quarator.smpan

/**
 * The two periodic tasks of the ready state: kind 0 announces the progress; kind 1 stops the
 * player on its second tick, so a player left waiting is stopped after the pause timeout.
 */
class ActiveStatePeriodicTask(private val state: ActiveState, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> state.playerController.announceMediaProgress(state.mediaProgress)
            else -> if (state.decoderPaused) state.playerController.stop() else state.decoderPaused = true
        }
    }
}
