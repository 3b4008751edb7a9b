/*
 * Wraps a page fragment in a bus event that asks for that page to be shown.
 */
package uk.co.quarator.maf.events

import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.pages.PageFragment

/**
 * Requests that a configured page is shown.
 */
class ShowConfiguredPageEvent {

    companion object {
        const val EVENT_TYPE = "showConfiguredPageEvent"

        /**
         * Listeners find the fragment in the payload map under the key "page", next to the
         * EVENT_TYPE string.
         */
        fun event(page: PageFragment): MAFEventBus.Event = MAFEventBus.Event(EVENT_TYPE, mapOf("page" to page))
    }
}
