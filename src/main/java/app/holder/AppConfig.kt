package app.holder

import android.content.Context
import android.net.ConnectivityManager
import app.auth.AuthEventListener
import app.auth.AuthStateCoordinator
import app.auth.HandlerScheduler
import app.auth2.AuthDependencies
import app.comscore.ComscoreHashedUserId
import uk.co.quarator.iDAuth.v5.simplestore.FileObjectStore

/**
 * Process-wide state of the auth toolkit: the key the token store is encrypted with, the token
 * store's file, and the dispatcher that hands auth events (signed in, signed out, ...) to the
 * registered AuthEventListeners on the main thread.
 */
object AppConfig {

    /** Set by configureOBTADEX before any store or cipher is built. */
    @JvmField
    var appKey: String? = null

    /** The "authstore" file, created once per process. */
    @JvmField
    var fileStore: FileObjectStore? = null

    private val eventDispatcher: AuthStateCoordinator by lazy { AuthStateCoordinator(HandlerScheduler(0)) }

    /** The auth event dispatcher. */
    @JvmStatic
    fun getInstance(): AuthStateCoordinator = eventDispatcher

    /** The listeners the auth event dispatcher notifies. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun listenerRegistry(): ListenerRegistry =
        ListenerRegistry(eventDispatcher.primaryListeners as MutableList<AuthEventListener>)

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * The entries a profile's tokens are stored under; optional values are left out rather than
     * stored as null.
     */
    @JvmStatic
    fun toStorageMap(tokens: AuthDependencies): Map<String, Any?> {
        val map: MutableMap<String, Any?> = mutableMapOf(
            "PROFILE_ACCESS_TOKEN" to tokens.configStore,
            "PROFILE_TOKEN_REFRESH_TIMESTAMP" to tokens.refreshTimestamp,
        )
        tokens.tokenStore?.let { map["PROFILE_ID_TOKEN"] = it }
        tokens.userCore?.let { map["PROFILE_USER_CORE"] = it }
        tokens.tokenProvider?.let { map["PROFILE_COMSCORE_HASHED_USER_ID"] = ComscoreHashedUserId(it.value) }
        return map
    }

    class ListenerRegistry(val listeners: MutableList<AuthEventListener>)
}
