/*
 * Sends user activity for decks and creates favourite and follow managers, all over the request
 * client held inside the shared DispatchingHandler. Progress calls become read calls carrying a
 * progress entry, and read calls become a CacheKey that sendActivityEvent posts only for a
 * signed-in user. Every method that reaches the client casts the handler's target to
 * UasRequestClient, so that target must be one or a ClassCastException is thrown.
 */
package app.callback

import android.util.Log
import app.auth.AuthManager
import app.auth.AuthSessionManager
import app.config.DispatchingHandler
import app.key.CacheKey
import app.uas.UasImageLoader
import callback.SwitchingCallback
import domain.ResourceDomain
import network.UasRequestClient
import requests.RequestKey
import requests.RequestKeyBuilder
import uk.co.quarator.maf.tlf.uasUrn
import uk.co.quarator.uas.FavouritesManager
import uk.co.quarator.uas.FollowsManager
import uk.co.quarator.uas.ReadsManager
import uk.co.quarator.uas.sendActivity
import uk.co.quarator.uas.serverModels.UASActivityEvent

class UasActionSender(val uasClient: DispatchingHandler, val authManager: AuthManager) {

    companion object {
        /**
         * Builds a key whose id is the URN form of urn and whose label is unfavourited; this.type
         * is needed because the parameter shadows the builder's property.
         */
        fun createUnfavourite(urn: String, type: String): RequestKey = RequestKeyBuilder().apply {
            id = uasUrn(urn)
            this.type = type
            label = "unfavourited"
        }.build()
    }

    fun createFavouritesManager(): FavouritesManager {
        return FavouritesManager(ArrayList(), uasClient.target as UasRequestClient)
    }

    fun createFollowsManager(): FollowsManager {
        return FollowsManager(ArrayList(), uasClient.target as UasRequestClient)
    }

    fun sendReadAction(deckId: String, metaData: HashMap<String, String>) {
        sendActivityEvent(CacheKey(uasUrn(deckId), "bitedeck", "read", metaData))
    }

    fun sendProgressAction(position: Int, deckId: String) {
        Log.d("UasActionSender", "Sending progress deck action, position $position")
        // A position of 12 becomes metadata progress=12, sent through the same path as any deck
        // read.
        sendReadAction(deckId, hashMapOf("progress" to position.toString()))
    }

    // Only signed-in users get their reads posted to the learning domain
    fun sendActivityEvent(cacheKey: CacheKey) {
        (authManager as AuthSessionManager).getCurrentUser()?.takeIf { (authManager as AuthSessionManager).isSignedIn() }?.let {
            // A new ReadsManager with an empty listener list is built for each event, so nothing
            // is kept between calls.
            val readsManager = ReadsManager().apply {
                listeners = ArrayList()
                domain = ResourceDomain.LEARNING
                client = uasClient.target as UasRequestClient
            }
            val loader = UasImageLoader()
            val event = UASActivityEvent(cacheKey, readsManager.domain as ResourceDomain)
            (readsManager.client as UasRequestClient).sendActivity(
                event,
                "reads",
                SwitchingCallback(readsManager, loader, cacheKey, 4),
                HashMap<String, String>()
            )
        }
    }

}
