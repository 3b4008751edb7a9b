/*
 * Logs the resolved connection each time an ActiveConnectionSnapshot is posted on the EventBus,
 * writing it as an unleveled ResolvedConnectionMessage; the listener is registered during
 * construction and held in a field.
 */
package uk.co.quarator.smpan.logging

import annotations.ComponentAnnotation
import eventbus.EventBus
import eventbus.EventListener
import app.logging.Logger
import app.logging.ResolvedConnectionMessage
import app.playback4.ActiveConnectionSnapshot

@ComponentAnnotation
class LogMediaSelected(logger: Logger, eventBus: EventBus) {
    private val mediaSelectedConsumer: EventListener<ActiveConnectionSnapshot> =
        EventListener { event ->
            logger.logUnleveled(ResolvedConnectionMessage(event.activeConnection))
        }

    init {
        eventBus.register(ActiveConnectionSnapshot::class.java, mediaSelectedConsumer)
    }
}
