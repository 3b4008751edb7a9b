/*
 * Keeps playback progress state for a player and reacts to both player callbacks and event-bus
 * events. onPlaying installs a new progress listener built with this tracker, onProgress passes
 * each non-null window to it, and i() removes it again. So windows reach a listener only between
 * onPlaying and the next i().
 */
package app.playback2

import app.authui.MultiCaseLambda
import app.cytavo.DebugEvent
import app.cytavo.ScrubEvent
import app.player.model.ScrubbableWindow
import eventbus.EventBus
import timing.Duration2
import uk.co.quarator.smpan.PlayingListener
import uk.co.quarator.smpan.ProgressListener
import uk.co.quarator.smpan.SmpPlayer
import uk.co.quarator.smpan.StoppedListener

/**
 * Tracks playback progress state and forwards progress updates to the active listener.
 */
class ProgressTracker(
    val checkingInterval: Duration2,
    val progressEventInterval: Duration2,
    val bufferSize: Int,
    eventBus: EventBus
) : PlayingListener, StoppedListener, ProgressListener {

    var lastPositionMs: Long = 0L
    var playbackState: Int = 0
    var playbackRate: Float = 1.0f
    var progressListener: MultiCaseLambda? = null
    var player: SmpPlayer? = null
    var suppressed: Boolean = false

    init {
        // Router variant 1 resets playbackState to 0, and variant 0 clears suppressed.
        eventBus.register(DebugEvent::class.java, ProgressEventRouter(this, 1))
        eventBus.register(ScrubEvent::class.java, ProgressEventRouter(this, 0))
    }

    override fun onStopped() {
        suppressed = false
    }

    override fun onProgress(listener: ScrubbableWindow?) {
        listener?.let { progressListener?.invoke(it) }
    }

    fun i() {
        progressListener = null
        if (playbackState != 0) playbackState = 0
    }

    override fun onPlaying() {
        progressListener = MultiCaseLambda(this, 7)
    }
}
