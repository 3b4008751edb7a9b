/*
 * Returns lambdas that read the AccountViewModel only when invoked: one builds the analytics page
 * names for the client, two post a sign-out event and then move sign-in to a new screen after
 * tracking its page view, and one picks the brand config by client id.
 */
package accountlinking

import auth.toolkit.AnalyticsRegistry
import viewmodel.ViewModelEvent

fun AccountLinkingAction(
    viewModel: AccountViewModel,
): () -> AccountLinkingPages = {
    val pageViewModel = if (viewModel.featureFlagsLazy != null) {
        // A tracker is attached only when feature flags are set; otherwise the page names are
        // built with no tracker.
        AnalyticsRegistry.statsTracker
    } else {
        null
    }

    AccountLinkingPages(pageViewModel, viewModel.featureFlagsLazy.value.normalizedId)
}

fun getConsentAction(
    viewModel: AccountViewModel,
): () -> Unit = {
    viewModel.signOutState.postValue(ViewModelEvent())

    val pageViewModel = viewModel.getPageViewModel()
    pageViewModel.tracker?.trackView(pageViewModel.consentScreenPage)
    viewModel.signInState.postValue(ConsentScreen)
}

fun getAction(
    viewModel: AccountViewModel,
): () -> Unit = {
    viewModel.signOutState.postValue(ViewModelEvent())

    val pageViewModel = viewModel.getPageViewModel()
    pageViewModel.tracker?.trackView(pageViewModel.ageGatePage)
    viewModel.signInState.postValue(EmailAccount)
}

// Known partners are matched by client id; any other id gets a generic config.
fun getBrandConfigAction(
    viewModel: AccountViewModel,
): () -> BrandConfig = {
    val clientId = viewModel.clientId
    if (clientId == SonosPartner.SONOS.id) {
        SonosPartner.SONOS
    } else if (clientId == AmazonAlexaPartner.AMAZON_ALEXA.id) {
        AmazonAlexaPartner.AMAZON_ALEXA
    } else {
        PartnerDefinition(clientId, "", "")
    }
}
