/*
 * Hands at most one value to an event listener on each invoke, and mode picks which value. Modes 0
 * and 1 read the component or media metadata from a playback selection delegate, and any other
 * mode wraps the held scrubbable window in a progress event. The no-argument constructor starts in
 * mode 2 with an empty window, so nothing is sent until delegate is set to a real window. Because
 * delegate is typed Any, it must match the cast that its mode's branch applies.
 */
package app.media

import app.cytavo.ProgressEvent
import app.player.model.EmptyScrubbableWindow
import app.player.model.ScrubbableWindow
import eventbus.EventListener
import eventbus.ListenerHandler
import uk.co.quarator.smpan.media.model.PlaybackSelectionDelegate

class MetadataDispatcher : ListenerHandler<Any> {

    // 0: component metadata, 1: media metadata, 2: progress of the held window.
    val mode: Int
    var delegate: Any

    constructor(delegate: PlaybackSelectionDelegate, mode: Int) {
        this.mode = mode
        this.delegate = delegate
    }

    constructor() {
        mode = 2
        delegate = EmptyScrubbableWindow()
    }

    override fun invoke(consumer: EventListener<Any>) {
        when (mode) {
            0 -> {
                (delegate as PlaybackSelectionDelegate).componentMetadata?.let {
                    consumer.invoke(it)
                }
            }
            1 -> {
                (delegate as PlaybackSelectionDelegate).mediaMetadata?.let {
                    consumer.invoke(it)
                }
            }
            else -> {
                val window = delegate as ScrubbableWindow
                // The empty window is a placeholder, so no progress event is sent for it.
                if (window !is EmptyScrubbableWindow) {
                    consumer.invoke(ProgressEvent(window))
                }
            }
        }
    }
}
