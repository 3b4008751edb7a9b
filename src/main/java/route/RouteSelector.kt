package route

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import okhttp3.internal.connection.RouteDatabase

/**
 * Selects routes to connect to an origin server.
 */
class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    val call: Call,
    val eventListener: EventListener,
) {

    /* State for negotiating the next proxy to use. */
    var proxies: List<Proxy> = emptyList()

    /* State for negotiating the next socket address to use. */
    var socketAddresses: List<InetSocketAddress> = emptyList()

    /* State for negotiating failed routes */
    val failedRoutes: ArrayList<Route> = ArrayList()

    /** Returns true if there's another set of routes to attempt.  */
    fun hasNext(): Boolean = nextProxyIndex.compareTo(proxies.size).let { it < 0} || failedRoutes.isNotEmpty()

    /**
     * hasNext is true while this index is below proxies.size or failedRoutes is non-empty.
     */
    var nextProxyIndex = 0

    init {
        val url = address.url
        val proxy = address.proxy
        // Uses the explicitly configured proxy, otherwise asks the address's proxy selector
        val selectProxies: () -> List<Proxy> = {
            if (proxy != null) {
                // An explicitly configured proxy skips the proxy selector entirely.
                listOf(proxy)
            } else {
                // A null or empty selector result falls back to a direct connection, so proxies is
                // never empty.
                address.proxySelector.select(url.toUri()).orEmpty().ifEmpty { listOf(Proxy.NO_PROXY) }
            }
        }
        // Runs after the property initializers above, so it replaces the empty default.
        proxies = selectProxies()
        nextProxyIndex = 0
    }
}
