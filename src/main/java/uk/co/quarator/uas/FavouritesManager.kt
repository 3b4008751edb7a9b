package uk.co.quarator.uas

import callback.ResultCallback
import domain.ResourceDomain
import network.UasRequestClient
import requests.RequestKey
import uk.co.quarator.uas.serverModels.UASActivityEvent

/**
 * Saves (favourited) and unsaves (unfavourited) the user's items on the activity service. The key
 * names the item (id), its type and the action (label); the callback gets the key back on success.
 */
class FavouritesManager(val favourites: ArrayList<RequestKey>, val client: UasRequestClient) {
    fun sendFavouriteEvent(favourite: RequestKey, listener: ResultCallback) {
        val event = UASActivityEvent(favourite, ResourceDomain.LEARNING)
        client.sendActivity(event, "favourites", listener, HashMap(), favourite)
    }
}
