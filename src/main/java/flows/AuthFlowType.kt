package flows

/**
 * The sign-in page kinds reported to analytics, in the order ConfigAnalyticsReporter.trackPage
 * reads them (one-tap, custom-tab, native, initialisation).
 */
enum class AuthFlowType {
    ONE_TAP,
    CUSTOM_TAB,
    NATIVE,
    INITIALISATION
}
