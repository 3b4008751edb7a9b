/*
 * Unchecked exception whose cause is the first connect IOException; lastConnectException starts as
 * that same exception and can be reassigned.
 */
package route

import java.io.IOException

class RouteException(firstConnectException: IOException) : RuntimeException(firstConnectException) {
    val firstConnectException: IOException = firstConnectException

    var lastConnectException: IOException = firstConnectException
}
