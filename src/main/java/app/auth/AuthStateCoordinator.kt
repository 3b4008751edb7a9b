/*
 * Keeps either two copy-on-write listener lists plus a handler scheduler, or a profile store and a
 * token repository built over one key-value store, depending on the constructor used.
 * dispatchEvent casts the fields to a scheduler and listener lists, so it relies on the fields the
 * scheduler constructor sets. It posts one task to the scheduler's handler, and that task notifies
 * every primary listener and then every secondary listener.
 */
package app.auth

import app.auth.session.AuthTokenRepository
import app.result.ProfileStore
import java.util.concurrent.CopyOnWriteArrayList
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore

class AuthStateCoordinator {
    /**
     * Nothing is notified during this call; listeners run later, on the handler's looper, in list
     * order, with the primary list always before the secondary list.
     */
    fun dispatchEvent(handler: AuthListener) {
        (store as HandlerScheduler).handler.post {
            for (listener in primaryListeners as List<AuthEventListener>) handler.notifyAuthListener(listener)
            for (listener in secondaryListeners as List<AuthEventListener>) handler.notifyAuthListener(listener)
        }
    }

    // The fields hold listener lists and a scheduler, or two stores, depending on the constructor used.
    val primaryListeners: Any
    val secondaryListeners: Any
    val store: Any

    constructor(scheduler: HandlerScheduler) {
        // Copy-on-write lists let the posted loop iterate over a snapshot, so adding or removing
        // listeners during dispatch cannot raise ConcurrentModificationException.
        primaryListeners = CopyOnWriteArrayList<AuthEventListener>()
        secondaryListeners = CopyOnWriteArrayList<AuthEventListener>()
        store = scheduler
    }

    constructor(simpleStore: KeyValueStore) {
        val repo = AuthTokenRepository(simpleStore)
        val profileStore = ProfileStore(simpleStore)
        primaryListeners = profileStore
        secondaryListeners = repo
        // store refers to the same ProfileStore object as primaryListeners.
        store = primaryListeners
    }
}
