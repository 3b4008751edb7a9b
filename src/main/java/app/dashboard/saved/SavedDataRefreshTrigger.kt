/*
 * On any bus event, starts a fetch through the synchroniser's DataFetcher with a listener that
 * parses and stores the result.
 */
package app.dashboard.saved

import app.dashboard2.DataSynchroniserContract
import uk.co.quarator.maf.eventbus.MAFEventBus

class SavedDataRefreshTrigger(dataSynchroniser: DataSynchroniser) : MAFEventBus.Consumer {
    val synchroniser: DataSynchroniserContract = dataSynchroniser
    override fun eventReceived(event: MAFEventBus.Event) {
        val dataSynchroniser = synchroniser as DataSynchroniser
        dataSynchroniser.dataFetcher.fetch(SavedDataFetchListener(dataSynchroniser))
    }
}
