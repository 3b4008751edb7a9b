/*
 * Ignores every player command and event, and does its work only when it becomes active. If a
 * decoder exists, it first snapshots the decoder's progress and then installs PlayerCallback(3) as
 * both VideoPlayer callbacks. It then releases the decoder. In every case it next moves the fsm to
 * StateUnprepared, and the snapshot stays readable through getMediaProgress.
 */
package uk.co.quarator.smpan

import callbacks.PlayerCallback
import error.MediaError as SMPError
import eventbus.EventBus
import app.player.model.PlayheadTimeStamp
import app.player.model.ScrubbableWindow
import app.player.model.ZeroTimeStamp
import support.MediaProgressConverter

class IdleState : PlayerState {

    @JvmField
    val playerController: PlayerController
    @JvmField
    val eventBus: EventBus
    @JvmField
    var mediaProgress: ScrubbableWindow

    constructor(playerController: PlayerController, eventBus: EventBus) : super() {
        this.playerController = playerController
        this.eventBus = eventBus
        // Until a decoder is snapshotted, progress is an all-zero window with the final flag
        // false.
        this.mediaProgress = ScrubbableWindow(PlayheadTimeStamp(0), ZeroTimeStamp.ZERO, PlayheadTimeStamp(0), false)
    }

    override fun prepareToPlayNewContentAtPosition(mediaPosition: ZeroTimeStamp) {}

    override fun getMediaProgress(): ScrubbableWindow {
        return mediaProgress
    }

    override fun registerProducer() {}

    override fun deregisterProducer() {}

    override fun resignActive() {}

    override fun becomeActive() {
        playerController.decoder()?.let {
            mediaProgress = MediaProgressConverter.toMediaProgress(it.mediaProgress)
            // Throws ClassCastException if canManagePlayer is not a VideoPlayer.
            val compareInternal = playerController.canManagePlayer as VideoPlayer
            compareInternal.controlCallback = PlayerCallback(3)
            compareInternal.releaseCallback = PlayerCallback(3)
            // Released only after the snapshot above, because the snapshot reads from this
            // decoder.
            playerController.releaseDecoder()
        }
        playerController.fsm.transitionTo(StateUnprepared(playerController, eventBus))
    }

    override fun playEvent() {}

    override fun pauseEvent() {}

    override fun stopEvent() {}

    override fun decoderReadyEvent() {}

    override fun bufferingEvent() {}

    override fun decoderEndedEvent() {}

    override fun errorEvent(smpError: SMPError) {}

}
