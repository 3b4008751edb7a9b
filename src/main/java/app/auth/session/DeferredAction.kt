package app.auth.session

// Mode 1 (the content page's view model) waits in DeferredActionRoles.kt.
class DeferredAction(private val target: Any, private val mode: Int) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            TokenRefresher.tokenRefresher(target as TokenRefresher)
            return
        }
    }

}
