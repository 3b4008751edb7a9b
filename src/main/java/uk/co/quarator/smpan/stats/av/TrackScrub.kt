/*
 * Reports each ScrubEvent's from and to times to the AV statistics provider. When the last
 * StateTransition seen left the player in a SeekingState, it follows this with a resumed report.
 * That state comes from a separate listener, so the resumed report depends on the transition
 * arriving before the scrub.
 */
package uk.co.quarator.smpan.stats.av

import annotations.ComponentAnnotation
import eventbus.EventBus
import eventbus.EventListener
import app.cytavo.ScrubEvent
import uk.co.quarator.smpan.PlayerState
import uk.co.quarator.smpan.SeekingState
import uk.co.quarator.smpan.StateTransition
import uk.co.quarator.smpan.stats.StatisticsSender

@ComponentAnnotation
class TrackScrub(private val avStatisticsProvider: AVStatisticsProvider, eventBus: EventBus) : EventListener<ScrubEvent> {

    private val stateTransitionEventConsumer = EventListener<StateTransition> { currentState = it.state }
    private var currentState: PlayerState? = null

    init {
        eventBus.register(ScrubEvent::class.java, this)
        eventBus.register(StateTransition::class.java, stateTransitionEventConsumer)
    }

    /**
     * Only the scrub listener is removed; the StateTransition consumer keeps updating
     * currentState.
     */
    fun unregister(eventBus: EventBus) {
        eventBus.unregister(ScrubEvent::class.java, this)
    }

    override operator fun invoke(event: ScrubEvent) {
        avStatisticsProvider.trackScrub(event.fromTime, event.toTime, StatisticsSender.CUSTOM_PARAMS)
        tooHardToDetectWhenSeekingHasFinishedSoSendResumeState()
    }

    private fun tooHardToDetectWhenSeekingHasFinishedSoSendResumeState() {
        // A null or non-seeking state makes the cast give null, so only the scrub is sent.
        // mediaProgress below is read from the SeekingState itself.
        val state = currentState as? SeekingState
        state?.apply {
            avStatisticsProvider.trackResumed(mediaProgress)
        }
    }
}
