package app.listeners

import app.logging.LogMessage
import error.MediaError

/**
 * The player's error state log message (kind 11), as its VerboseLoggerAdapter logs the error it is
 * told of. The class's other roles wait in CallbackAdapterRoles.kt.
 */
class CallbackAdapter(val target: Any, val kind: Int) : LogMessage {

    override fun getText(): String {
        val error = target as MediaError
        return "PlayerState.Error : error $error"
    }
}
