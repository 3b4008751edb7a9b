package app.solmevan.services

import deck.DeckViewModel
import favourites.FavouritesCallback
import favourites.FavouritesClient
import kotlin.collections.hashMapOf
import uasactions.UasActionBuilder
import uk.co.quarator.solmevan.room.AppRoomDatabase
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.tlf.URNTopLevelFunctions
import uk.co.quarator.maf.view.PageViewModel

/**
 * Both lateinit properties must be set before fetch or push is called, or access throws.
 */
class DeckPageService : Service {
    lateinit var database: AppRoomDatabase
    lateinit var favouritesClient: FavouritesClient

    override fun fetchPageViewModel(listener: Service.ServiceFetchListener) {
        val deckDao = database.deckDao()
        listener.success(DeckPageViewModel().apply { this.deckDao = deckDao })
    }

    override fun pushPageViewModel(viewModel: PageViewModel, listener: Service.ServicePushListener) {
        val deckViewModel = viewModel as DeckViewModel
        val callback = DeckPushCallback(listener)
        val deckId = deckViewModel.deckId
        // The current favourite flag decides the toggle: a favourited deck is unfavourited, any
        // other deck is favourited. A null value fails the Boolean cast.
        if (deckViewModel.isFavourite.value as Boolean) {
            favouritesClient.uasClient().send(FavouritesClient.unfavouriteAction(deckId, "bitedeck"), FavouritesCallback(callback))
        } else {
            val examspecId = deckViewModel.examspecId
            // examspecId joins posId in the favourite metadata only when it is present. Otherwise
            // the metadata holds posId alone.
            if (examspecId == null) {
                val posId = deckViewModel.posId
                val client = favouritesClient.uasClient()
                val builder = UasActionBuilder()
                builder.urn = URNTopLevelFunctions.uasUrn(deckId)
                builder.type = "bitedeck"
                builder.action = "favourited"
                builder.metadata = hashMapOf("posId" to posId)
                client.send(builder.build(), FavouritesCallback(callback))
            } else {
                val posId = deckViewModel.posId
                val client = favouritesClient.uasClient()
                val builder = UasActionBuilder()
                builder.urn = URNTopLevelFunctions.uasUrn(deckId)
                builder.type = "bitedeck"
                builder.action = "favourited"
                builder.metadata = hashMapOf("posId" to posId,
                        "examspecId" to examspecId)
                client.send(builder.build(), FavouritesCallback(callback))
            }
        }
    }
}
