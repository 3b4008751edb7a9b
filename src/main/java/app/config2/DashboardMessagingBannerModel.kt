/*
 * Holds a dashboard banner's text, target URL, external-link flag and call-to-action label.
 */
package app.config2

data class DashboardMessagingBannerModel (
    val title: String,
    val message: String,
    val urlString: String,
    val isExternalUrl: Boolean,
    val cta: String,
)
