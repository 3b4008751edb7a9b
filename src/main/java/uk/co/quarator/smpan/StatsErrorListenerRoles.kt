package uk.co.quarator.smpan

// Left out of the build: the role of uk.co.quarator.smpan.StatsErrorListener other than kind 0 (the
// errored heartbeat, which PlayerCommand kind 8 registers), as the first commit has it: any other
// kind tracks the stop. It needs StopStatHandler, which exists nowhere, and nothing makes a
// StatsErrorListener of another kind. To bring it in, move the branch back into the when of
// StatsErrorListener.kt and mend it there.

import error.MediaError

class StatsErrorListener(private val collaborator: Any, private val kind: Int) : ErrorListener {
    override fun onError(errorMessage: MediaError) {
        when (kind) {
            else -> {
                (collaborator as StopStatHandler).trackStopIfNeeded()
            }
        }
    }
}
