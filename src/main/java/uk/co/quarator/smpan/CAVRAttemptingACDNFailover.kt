/*
 * Reports an errored heartbeat with a CDN failover notice each time a
 * CdnFailoverAttemptStartedEvent is posted on the event bus. The listener is built and registered
 * in the constructor, so reporting starts as soon as the component exists, and the field keeps a
 * reference to it.
 */
package uk.co.quarator.smpan

import annotations.ComponentAnnotation
import eventbus.EventListener
import eventbus.EventBus
import events.CdnFailoverAttemptStartedEvent
import app.playback2.CdnFailoverNotice

@ComponentAnnotation
class CAVRAttemptingACDNFailover(
    eventBus: EventBus,
    commonAvReporting: CommonAvReporting,
    heartbeatBuilder: HeartbeatBuilder
) {
    private val cdnFailoverAttemptStartedEventConsumer: EventListener<CdnFailoverAttemptStartedEvent>

    init {
        // Report an errored heartbeat whenever a CDN failover attempt starts
        cdnFailoverAttemptStartedEventConsumer = EventListener<CdnFailoverAttemptStartedEvent> {
            // A new heartbeat and notice are built for every event, so reports share no objects.
            commonAvReporting.report(
                    heartbeatBuilder.makeErroredHeartbeat(),
                    CdnFailoverNotice()
            )
        }
        eventBus.register(CdnFailoverAttemptStartedEvent::class.java, cdnFailoverAttemptStartedEventConsumer)
    }
}
