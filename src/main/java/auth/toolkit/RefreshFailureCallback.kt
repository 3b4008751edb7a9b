package auth.toolkit

/** Told when a token refresh failed. */
interface RefreshFailureCallback {
    fun failure()
}
