package app.logging

import app.listeners.CallbackAdapter
import app.player.Dispatcher
import error.MediaError
import playerlog.PlayerEventMessage
import uk.co.quarator.smpan.k2_2
import uk.co.quarator.smpan.l2_2
import uk.co.quarator.smpan.m2_2
import uk.co.quarator.smpan.n2_2
import uk.co.quarator.smpan.o2_2
import uk.co.quarator.smpan.p2_2
import uk.co.quarator.smpan.q2_2

/**
 * Forwards each player callback to the logger as one fixed message, always at VERBOSE level.
 */
class VerboseLoggerAdapter(private val logger: Logger) :
    o2_2,
    n2_2,
    m2_2,
    p2_2,
    k2_2,
    q2_2,
    l2_2 {

    private val level: LogLevel = LogLevel.VERBOSE
    override fun o() {
        this.logger.log(this.level, Dispatcher(25))
    }

    override fun n() {
        this.logger.log(this.level, Dispatcher(24))
    }

    override fun m() {
        this.logger.log(this.level, Dispatcher(23))
    }

    override fun a() {
        this.logger.log(this.level, PlayerEventMessage(0))
    }

    override fun d() {
        this.logger.log(this.level, PlayerEventMessage(1))
    }

    override fun i() {
        this.logger.log(this.level, Dispatcher(22))
    }

    override fun l() {
        this.logger.log(this.level, Dispatcher(27))
    }

    override fun f() {
        this.logger.log(this.level, Dispatcher(28))
    }

    override fun k() {
        this.logger.log(this.level, Dispatcher(26))
    }

    /**
     * Error callbacks are the only ones that carry data; the error travels inside the message.
     */
    override fun g(errorMessage: MediaError) {
        this.logger.log(this.level, CallbackAdapter(errorMessage, 11))
    }
}
