package auth.toolkit

/** Told when a blocking token refresh failed. */
interface RefreshFailedListener {
    fun onRefreshFailed()
}
