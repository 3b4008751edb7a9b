package auth.toolkit

/** Refreshes the signed-in user's tokens and tells each caller the outcome. */
interface AccessTokenRefresher {
    fun refresh(success: RefreshSuccessCallback, failure: RefreshFailureCallback)
}
