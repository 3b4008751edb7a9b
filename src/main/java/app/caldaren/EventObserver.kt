package app.caldaren

import androidx.lifecycle.Observer
import uk.co.quarator.maf.eventbus.MAFEventBus

/**
 * Announces each page-displayed event the study guide posts, for the page stats.
 */
class EventObserver : Observer<MAFEventBus.Event> {
    override fun onChanged(value: MAFEventBus.Event) {
        value.announce()
    }
}
