/*
 * Turns a refresh failure code and optional message into a failed-refresh notification, using a
 * fixed default message when none is given.
 */
package app.auth.session

class RefreshFailureHandler(private val owner: TokenRefresher, private val mode: Int) :
    (Int, String?) -> Unit {
    override fun invoke(code: Int, messageString: String?) {
        val msg = messageString ?: "Error refreshing tokens"
        if (mode == 0) {
            TokenRefresher.notifyRefreshFailed(owner, code, msg)
        } else {
            TokenRefresher.notifyRefreshFailed(owner, code, msg)
        }
    }
}
