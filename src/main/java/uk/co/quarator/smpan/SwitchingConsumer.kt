package uk.co.quarator.smpan

import app.playback4.AvStatsContext
import eventbus.EventListener
import media3.AvStatsPublisher

/**
 * Routes one event-bus event to a fixed handler, chosen by an opcode given at construction. Both
 * target and event are cast to the types that opcode expects, so a mismatched pair throws
 * ClassCastException when the event arrives, not when this is built. Opcode 8 is here (the AV
 * statistics publisher's session); the others are set aside in SwitchingConsumerRoles.kt.
 */
class SwitchingConsumer : EventListener<Any?> {

    private val configureEmitter = 8

    @JvmField
    val opcode: Int
    @JvmField
    val target: Any?

    constructor(target: Any?, opcode: Int) {
        this.target = target
        this.opcode = opcode
    }

    /**
     * A null event or target fails its cast, because every branch casts to a non-null type.
     */
    override fun invoke(event: Any?) {
        when (opcode) {
            // All five publisher fields are overwritten together from one context, so they always
            // describe the same event, which the publisher then publishes.
            configureEmitter -> (target as AvStatsPublisher).apply {
                event as AvStatsContext
                sessionInfo = event.mediaSessionState
                mediaInfo = event.resolutionDetails
                segmentInfo = event.mediaAvType
                bufferInfo = event.mediaType
                errorInfo = event.appGeneratedAvStatsLabels
                invoke(event)
            }
        }
    }
}
