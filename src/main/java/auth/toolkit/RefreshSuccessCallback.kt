package auth.toolkit

/** Told when a token refresh succeeded. */
interface RefreshSuccessCallback {
    fun success()
}

typealias RefreshSuccessListener = RefreshSuccessCallback
