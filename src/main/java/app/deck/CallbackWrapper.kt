/*
 * Adapts a target to the event bus consumer interface: kind 0 or 1 invokes the target as an event
 * function, and any other kind shows a LoadingFragment's loading animation.
 */
package app.deck

import app.loading.LoadingFragment
import uk.co.quarator.maf.eventbus.MAFEventBus

class CallbackWrapper(val target: Any, val kind: Int) : MAFEventBus.Consumer {
    override fun eventReceived(event: MAFEventBus.Event) {
        when (kind) {
            0 -> (target as (e: MAFEventBus.Event) -> Unit).invoke(event)
            1 -> (target as (e: MAFEventBus.Event) -> Unit).invoke(event)
            else -> (target as LoadingFragment).showLoadingAnimation()
        }
    }
}
