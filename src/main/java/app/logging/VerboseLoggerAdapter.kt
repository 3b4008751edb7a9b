/*
 * Lets one object be registered as every player listener it implements, turning each callback into
 * a log call on the injected logger. Most callbacks build a Dispatcher with their own number,
 * onEnded and onUnprepared use PlayerEventMessage, and onError wraps the MediaError in a
 * CallbackAdapter so the error itself reaches the log.
 */
package app.logging

import app.listeners.CallbackAdapter
import app.player.Dispatcher
import error.MediaError
import playerlog.PlayerEventMessage
import uk.co.quarator.smpan.EndedListener
import uk.co.quarator.smpan.ErrorListener
import uk.co.quarator.smpan.LoadingListener
import uk.co.quarator.smpan.PausedListener
import uk.co.quarator.smpan.PlayingListener
import uk.co.quarator.smpan.StoppedListener
import uk.co.quarator.smpan.UnpreparedListener

/**
 * Forwards each player callback (the leaving of playing, i, has no listener of the player's) to the logger as one fixed message, always at VERBOSE level.
 */
class VerboseLoggerAdapter(private val logger: Logger) :
    PlayingListener,
    PausedListener,
    LoadingListener,
    StoppedListener,
    EndedListener,
    UnpreparedListener,
    ErrorListener {

    /**
     * One level serves every callback, so changing it here changes the level of every message.
     */
    private val level: LogLevel = LogLevel.VERBOSE
    override fun onLoading() {
        this.logger.log(this.level, Dispatcher(25))
    }

    override fun onPaused() {
        this.logger.log(this.level, Dispatcher(24))
    }

    override fun onPlaying() {
        this.logger.log(this.level, Dispatcher(23))
    }

    override fun onEnded() {
        this.logger.log(this.level, PlayerEventMessage(0))
    }

    override fun onUnprepared() {
        this.logger.log(this.level, PlayerEventMessage(1))
    }

    /**
     * Not an override, so it runs only when called directly on this class.
     */
    fun i() {
        this.logger.log(this.level, Dispatcher(22))
    }

    override fun onLeavingError() {
        this.logger.log(this.level, Dispatcher(27))
    }

    override fun onStopped() {
        this.logger.log(this.level, Dispatcher(28))
    }

    override fun onLeavingLoading() {
        this.logger.log(this.level, Dispatcher(26))
    }

    override fun onError(errorMessage: MediaError) {
        this.logger.log(this.level, CallbackAdapter(errorMessage, 11))
    }
}
