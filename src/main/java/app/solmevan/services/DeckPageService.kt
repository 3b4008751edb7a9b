/*
 * Supplies a page model whose content is the database's mandatory-subject DAO, and turns a pushed
 * deck model into a favourites request. When pushing, a true lifecycleObserver value sends an
 * unfavourite for the deck. Otherwise a "favourited" key is built from the deck's URN and its url
 * as posId, with examspecId added when shareUrl is present. The result from the favourites manager
 * reaches the listener through ServicePushCallback wrapped in CallbackAdapter.
 */
package app.solmevan.services

import app.callback.CallbackAdapter
import app.callback.UasActionSender
import app.pagemodel.PageViewModel2
import kotlin.collections.hashMapOf
import requests.RequestKeyBuilder
import uk.co.quarator.solmevan.room.AppRoomDatabase
import uk.co.quarator.maf.services.Service
import uk.co.quarator.maf.tlf.uasUrn
import uk.co.quarator.maf.view.PageViewModel

class DeckPageService : Service {
    /**
     * Both lateinit fields must be set before either method runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: AppRoomDatabase
    lateinit var favouritesClient: UasActionSender

    override fun fetchPageViewModel(listener: Service.ServiceFetchListener) {
        val deckDao = database.mandatorySubjectDao()
        listener.success(SolmevanPageViewModel().apply { this.content = deckDao })
    }

    override fun pushPageViewModel(viewModel: PageViewModel, listener: Service.ServicePushListener) {
        // Any other PageViewModel type fails here with a ClassCastException.
        val deckViewModel = viewModel as PageViewModel2
        val callback = ServicePushCallback(listener)
        val deckId = deckViewModel.pageId
        if (deckViewModel.lifecycleObserver.value as Boolean) {
            favouritesClient.createFavouritesManager().sendFavouriteEvent(UasActionSender.createUnfavourite(deckId, "bitedeck"), CallbackAdapter(callback))
        } else {
            val examspecId = deckViewModel.shareUrl
            // When shareUrl is null only posId goes into params; otherwise examspecId is sent
            // alongside it.
            if (examspecId == null) {
                val posId = deckViewModel.url
                val client = favouritesClient.createFavouritesManager()
                val builder = RequestKeyBuilder()
                builder.id = uasUrn(deckId)
                builder.type = "bitedeck"
                builder.label = "favourited"
                builder.params = hashMapOf("posId" to posId)
                client.sendFavouriteEvent(builder.build(), CallbackAdapter(callback))
            } else {
                val posId = deckViewModel.url
                val client = favouritesClient.createFavouritesManager()
                val builder = RequestKeyBuilder()
                builder.id = uasUrn(deckId)
                builder.type = "bitedeck"
                builder.label = "favourited"
                builder.params = hashMapOf("posId" to posId,
                        "examspecId" to examspecId)
                client.sendFavouriteEvent(builder.build(), CallbackAdapter(callback))
            }
        }
    }
}
