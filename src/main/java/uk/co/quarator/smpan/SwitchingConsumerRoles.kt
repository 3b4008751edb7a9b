package uk.co.quarator.smpan

// Left out of the build: the roles of uk.co.quarator.smpan.SwitchingConsumer other than opcode 8
// (the AV statistics publisher's session, configureEmitter), as the first commit has them (imports
// and class header included): the play intent and play success handlers, the listener adapter's
// dispatches, the resolution gate and the Track* statistics, whose handlers the build holds as
// listeners of their own (IntentToPlayHandler, PlaySuccessStatHandler, SMPListenerAdapter,
// StatisticsSender) and GatedResolutionCallback, which exists nowhere. To bring a role in, move its
// branch back into SwitchingConsumer.kt and mend it there.


import media3.AvStatsPublisher
import eventbus.Consumer
import app.media.DecoderInfo
import app.media.MediaMetadata2
import app.cytavo.DebugEvent
import app.cytavo.InfoEvent
import app.cytavo.ProgressEvent
import app.player.model.PlayerRatioBitrateInfo
import app.playback4.AvStatsContext
import app.playback4.GatedResolutionCallback
import uk.co.quarator.smpan.stats.av.TrackBuffering
import uk.co.quarator.smpan.stats.av.TrackEnd
import uk.co.quarator.smpan.stats.av.TrackError
import uk.co.quarator.smpan.stats.av.TrackScrub
import uk.co.quarator.smpan.stats.av.TrackStoppedOrLoadingSomethingElse

/**
 * Routes one event-bus event to a fixed handler, chosen by an opcode given at construction. Both
 * target and event are cast to the types that opcode expects, so a mismatched pair throws
 * ClassCastException when the event arrives, not when this is built.
 */
class SwitchingConsumer : Consumer {

    /**
     * Opcodes 0 to 12 pick the branches below. Any other value, negative ones included, falls
     * through to the else branch.
     */
    private val dispatchComponentMetadata = 0
    private val initializeSession = 1
    private val dispatchEnded = 2
    private val dispatchUnprepared = 3
    private val dispatchMetadata = 4
    private val dispatchStopped = 5
    private val dispatchMediaEncoding = 6
    private val configureLogger = 7
    private val configureEmitter = 8
    private val trackBuffering = 9
    private val trackEnd = 10
    private val trackError = 11
    private val trackScrub = 12

    @JvmField
    val opcode: Int
    @JvmField
    val target: Any?

    constructor(target: Any?, opcode: Int) {
        this.target = target
        this.opcode = opcode
    }

    /**
     * A null event or target fails its cast, or the non-null call inside, because every branch
     * casts to a non-null type.
     */
    override fun invoke(event: Any?) {
        when (opcode) {
            dispatchComponentMetadata -> IntentToPlayHandler.onComponentMetadata(
                target as IntentToPlayHandler,
                event as DecoderInfo
            )
            initializeSession -> PlaySuccessStatHandler.resetPlaySuccess(
                target as PlaySuccessStatHandler,
                event as InfoEvent
            )
            dispatchEnded -> SMPListenerAdapter.dispatchEnded(target as EndedListener, event as StoppingState)
            dispatchUnprepared -> SMPListenerAdapter.dispatchUnprepared(target as UnpreparedListener, event as StateUnprepared)
            dispatchMetadata -> SMPListenerAdapter.dispatchMetadata(target as MetadataListener, event as MediaMetadata2)
            dispatchStopped -> SMPListenerAdapter.dispatchStopped(target as StoppedListener, event as DebugEvent)
            dispatchMediaEncoding -> SMPListenerAdapter.dispatchMediaEncoding(
                target as MediaEncodingListener,
                event as PlayerRatioBitrateInfo
            )
            configureLogger -> {
                val callback = target as GatedResolutionCallback
                // The event carries no data this branch uses. The cast only makes the branch
                // reject anything that is not a DebugEvent.
                event as DebugEvent
                callback.enabled = false
            }
            trackBuffering -> TrackBuffering
                    .handleProgressEvent(target as TrackBuffering, event as ProgressEvent)
            trackEnd -> TrackEnd
                    .handleProgressEvent(target as TrackEnd, event as ProgressEvent)
            trackError -> TrackError
                    .handleProgressEvent(target as TrackError, event as ProgressEvent)
            trackScrub -> TrackScrub
                    .handleStateTransitionEvent(target as TrackScrub, event as StateTransition)
            else -> TrackStoppedOrLoadingSomethingElse
                    .handleProgressEvent(target as TrackStoppedOrLoadingSomethingElse, event as ProgressEvent)
        }
    }
}
