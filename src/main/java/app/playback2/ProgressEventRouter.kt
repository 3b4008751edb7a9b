package app.playback2

import eventbus.EventListener

/**
 * Routes ScrubEvent and DebugEvent notifications from the event bus
 * to the owning ProgressTracker.
 */
class ProgressEventRouter(
    val tracker: ProgressTracker,
    val variant: Int
) : EventListener<Any> {

    /**
     * The event is never inspected; variant alone picks the branch, 0 meaning ScrubEvent.
     */
    override fun invoke(event: Any?) {
        when (variant) {
            0 -> { // ScrubEvent
                tracker.suppressed = false
            }
            else -> { // DebugEvent
                if (tracker.playbackState != 0) tracker.playbackState = 0
            }
        }
    }
}
