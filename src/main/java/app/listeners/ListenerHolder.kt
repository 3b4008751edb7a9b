package app.listeners

import listeners.EventListener

/**
 * Keeps one EventListener; the reference cannot be replaced.
 */
class ListenerHolder(val listener: EventListener)
