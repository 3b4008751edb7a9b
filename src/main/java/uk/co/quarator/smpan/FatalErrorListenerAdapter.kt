/*
 * Tracks the latest fatal media error from event-bus traffic. A media resolver error or exhausted
 * CDNs stores the error and posts a FilterRequest. A stop, or a transition out of an error state,
 * clears the stored error. All four consumers are created and registered in the constructor and
 * share the fatalErrorPayload field.
 */
package uk.co.quarator.smpan

import annotations.ComponentAnnotation
import commands.StopEvent
import error.MediaError
import eventbus.Consumer
import eventbus.EventBus
import events.AvailableCdnsExhaustedEvent
import app.playback4.MediaResolverErrorEvent
import requests.FilterRequest

@ComponentAnnotation
class FatalErrorListenerAdapter(eventBus: EventBus) {
    /**
     * Null means no fatal error is stored, and each new error replaces the previous one.
     */
    private var fatalErrorPayload: MediaError? = null
    private val stopInvokedConsumer: Consumer<StopEvent>
    private val leavingErrorStateConsumer: Consumer<StateTransitionEvent>
    private val mediaResolverErrorConsumer: Consumer<MediaResolverErrorEvent>
    private val availableCDNsExhaustedEventConsumer: Consumer<AvailableCdnsExhaustedEvent>

    init {
        stopInvokedConsumer = Consumer<StopEvent> { fatalErrorPayload = null }
        // Only a transition whose previous state is an ErrorState clears the payload; other
        // transitions leave it as it is.
        leavingErrorStateConsumer = Consumer<StateTransitionEvent> { event ->
            if (event.previousState is ErrorState) fatalErrorPayload = null
        }
        mediaResolverErrorConsumer = Consumer<MediaResolverErrorEvent> { event ->
            invokeFatalErrorListeners(event.mediaError, eventBus)
        }
        availableCDNsExhaustedEventConsumer = Consumer<AvailableCdnsExhaustedEvent> { event ->
            invokeFatalErrorListeners(event.smpError, eventBus)
        }

        eventBus.register(StopEvent::class.java, stopInvokedConsumer)
        eventBus.register(MediaResolverErrorEvent::class.java, mediaResolverErrorConsumer)
        eventBus.register(AvailableCdnsExhaustedEvent::class.java, availableCDNsExhaustedEventConsumer)
        eventBus.register(StateTransitionEvent::class.java, leavingErrorStateConsumer)
    }

    private fun invokeFatalErrorListeners(errorMessage: MediaError, eventBus: EventBus) {
        // The error is stored before the FilterRequest is posted, so the payload is already set
        // when the request goes out.
        fatalErrorPayload = errorMessage
        eventBus.post(FilterRequest(0))
    }
}
