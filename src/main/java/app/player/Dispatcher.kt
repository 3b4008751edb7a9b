package app.player

import app.logging.LogMessage

/**
 * The player's state log messages, as its VerboseLoggerAdapter logs them: kind 22 leaving playing,
 * 23 playing, 24 paused, 25 loading, 26 leaving loading, 27 leaving error, any other stopped. The
 * class's other roles wait in DispatcherRoles.kt.
 */
class Dispatcher(@JvmField val kind: Int) : LogMessage {

    override fun getText(): String {
        return when (kind) {
            22 -> { "PlayerState.Playing : leavingPlaying" }
            23 -> { "PlayerState.Playing : playing" }
            24 -> { "PlayerState.Paused : paused" }
            25 -> { "PlayerState.Loading : loading" }
            26 -> { "PlayerState.Loading : leavingLoading" }
            27 -> { "PlayerState.Error : leavingError" }
            else -> {"PlayerState.Stopped : stopped"}
        }
    }
}
