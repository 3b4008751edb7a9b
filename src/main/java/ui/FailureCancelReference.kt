/*
 * Wraps a SignInController as a no-argument callback. Kind 0 reports a sign-in failure. Any other
 * kind sends an analytics event, whose labels depend on whether the session's sign-in type is
 * FEDERATED, then finishes the session's activity if there is one.
 */
package ui

import signin.SignInMode

/**
 * Reference to the controller's onFailure or onCancel callback, chosen by [kind].
 */
class FailureCancelReference(private val controller: SignInController, val kind: Int) : Function0<Unit> {
    fun handle() {
        when(kind) {
            0 -> controller.signInCallBack.reportSignInFailure()
            else -> {
                val session = controller.signInCallBack.session
                val signInType = session.signInType
                val analyticsReporter = session.signInStatSender
                when(signInType) {
                    SignInMode.FEDERATED -> analyticsReporter.sendEvent("termination", "close")
                    else -> analyticsReporter.sendEvent("signing-in", "auth.cancel")
                }
                session.activity?.finish()
            }
        }
    }

    override fun invoke() {
        handle()
    }
}
