/*
 * Holds an optional analytics tracker plus consent, age-policy and error page names, each with the
 * client id embedded.
 */
package accountlinking

import app.analytics6.AnalyticsTracker

class AccountLinkingPages(
    tracker: AnalyticsTracker?,
    clientID: String,
) {
    val tracker = tracker
    val consentScreenPage = "id.account_linking_consent_screen.$clientID.page"
    val ageGatePage = "id.account_linking_age_policy.$clientID.page"
    val errorPage = "id.account_linking_error.$clientID.page"
}
