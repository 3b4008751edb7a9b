package accountlinking

import events.ScreenEvent
import auth.toolkit.AuthToolkit

fun AccountLinkingAction(
    viewModel: AccountViewModel,
): () -> AccountLinkingPages = {
    val pageViewModel = if (viewModel.featureFlagsLazy != null) {
        AuthToolkit.analyticsTracker
    } else {
        null
    }

    AccountLinkingPages(pageViewModel, viewModel.accountUuid.value.analyticsClientId)
}

fun getConsentAction(
    viewModel: AccountViewModel,
): () -> Unit = {
    viewModel.ageGateState.postValue(ScreenEvent())

    val pageViewModel = viewModel.getPageViewModel()
    pageViewModel.tracker?.trackView(pageViewModel.consentScreenPage)
    viewModel.accountState.postValue(ConsentScreen)
}

fun getAction(
    viewModel: AccountViewModel,
): () -> Unit = {
    viewModel.ageGateState.postValue(ScreenEvent())

    val pageViewModel = viewModel.getPageViewModel()
    pageViewModel.tracker?.trackView(pageViewModel.ageGatePage)
    viewModel.accountState.postValue(EmailAccount)
}

// Known partners are matched by client id; any other id gets a generic config.
fun getBrandConfigAction(
    viewModel: AccountViewModel,
): () -> BrandConfig = {
    val clientId = viewModel.clientId
    if (clientId == SonosPartner.clientId) {
        SonosPartner
    } else if (clientId == StandardPartner.clientId) {
        StandardPartner
    } else {
        GenericPartner(clientId, "", "")
    }
}
