/*
 * Holds the collaborators that the sign-in callback references use. signInCallBack is lateinit and
 * must be assigned before either reference is invoked, or reading it throws.
 */
package ui

import app.auth2.AuthFlowCallbacks
import app.customtab.CustomTabCapabilityChecker
import contract.SignInTask
import federated.FederatedAuthPresenter
import presenter.FederatedFlowPresenter

class SignInController(val customTabCapabilityChecker: CustomTabCapabilityChecker, federatedAuthPresenter: FederatedAuthPresenter): FederatedFlowPresenter {
    val federatedAuthPresenter: SignInTask = federatedAuthPresenter

    lateinit var signInCallBack: AuthFlowCallbacks
}
