/*
 * Holds one tracking EventListener in a read-only property and adds no behaviour.
 */
package app.listeners

import tracking.EventListener

class ListenerHolder(val listener: EventListener)
