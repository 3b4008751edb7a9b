package playerlog

import app.logging.LogMessage

/** The player's log messages of its end (kind 0) and of its being unprepared (kind 1). */
class PlayerEventMessage(private val kind: Int) : LogMessage {

    override fun getText(): String {
        return if (kind == 0) "PlayerState.Ended : ended" else "PlayerState.Unprepared : unprepared"
    }
}
