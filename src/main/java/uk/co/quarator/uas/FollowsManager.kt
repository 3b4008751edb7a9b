package uk.co.quarator.uas

import callback.ResultCallback
import domain.ResourceDomain
import network.UasRequestClient
import requests.RequestKey
import uk.co.quarator.uas.serverModels.UASActivityEvent

/**
 * Follows (followed) and unfollows (unfollowed) items, such as an exam specification, on the
 * activity service; the callback gets the key back on success.
 */
class FollowsManager(val follows: ArrayList<RequestKey>, val client: UasRequestClient) {
    fun execute(follow: RequestKey, listener: ResultCallback) {
        val event = UASActivityEvent(follow, ResourceDomain.LEARNING)
        client.sendActivity(event, "follows", listener, HashMap(), follow)
    }
}
