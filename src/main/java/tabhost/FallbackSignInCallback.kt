package tabhost

/** The screen an AuthWebViewClient closes once the sign-in page has sent the user back. */
interface FallbackSignInCallback {
    fun finish()
}
