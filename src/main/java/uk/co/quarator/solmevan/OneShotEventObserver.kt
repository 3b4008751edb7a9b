/*
 * Observer that runs its callback only when handle() reports the first delivery, so repeats are
 * ignored.
 */
package uk.co.quarator.solmevan

import androidx.lifecycle.Observer

class OneShotEventObserver constructor(private val onEventUnhandled: () -> Unit) :
    Observer<OneShotEvent> {
    override fun onChanged(event: OneShotEvent) {
        event.handle().takeIf { it }?.run {
            onEventUnhandled()
        }
    }
}
