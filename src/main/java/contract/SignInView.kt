package contract

/** The custom-tab sign-in screen, as its presenter sees it. */
interface SignInView {
    fun finish()
}
