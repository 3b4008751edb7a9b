/*
 * Observer that passes an event's content to its callback once; later deliveries and null content
 * are skipped.
 */
package uk.co.quarator.solmevan

import androidx.lifecycle.Observer

class OneShotEventWithContentObserver<T> constructor(private val onEventUnhandledContent: (T) -> Unit) :
    Observer<OneShotEventWithContent<T>> {
    override fun onChanged(event: OneShotEventWithContent<T>) {
        event.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
