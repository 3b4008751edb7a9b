package federated

import auth.SignInPresenter
import auth.SignInStep
import contract.SignInTask
import launcher.SignInLauncher
import uk.co.quarator.authtoolkit.tabhost.SignInActivity

/**
 * Presenter of the custom-tab sign-in screen: it ends the screen on the FINISH step and offers
 * the auto sign-in choice on AUTO_SIGN_IN; failure and cancel go to the sign-in manager.
 */
class FederatedAuthPresenter(val tabHostLauncher: SignInLauncher) : SignInTask {
    override var launched: Boolean = false
    override var onNoPackage: (() -> Unit)? = null
    var onFailure: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    init {
        SignInPresenter.instance = this
    }

    override fun onStep(step: SignInStep?) {
        val view = SignInPresenter.view as SignInActivity? ?: return
        when (step) {
            SignInStep.AUTO_SIGN_IN -> SignInActivity.showAutoSignInDialog(view, true)
            SignInStep.FINISH -> view.finish()
            // back from the tab: after a redirect (onNewIntent cleared launched) or closed without one
            null -> if (launched) onCancel?.invoke() else launched = true
        }
    }
}
