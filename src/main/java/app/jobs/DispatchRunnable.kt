/*
 * Runs one posted UI task: the integer type picks how the payload is cast and which action
 * follows, and type values other than 8, 9 and 12 do nothing.
 */
package app.jobs

import accountlinking.AccountLinkingFragment
import androidx.fragment.app.Fragment
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity
import uk.co.quarator.maf.R

/**
 * Runs one of several posted tasks against [payload], selected by [type].
 */
class DispatchRunnable(val payload: Any, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            8 -> {
                val fragment = payload as AccountLinkingFragment
                val string = fragment.getString(R.string.authtoolkit_could_not_connect_third_party)
                // The localized message is a format string, filled here with the view model's
                // client ID.
                fragment.showErrorDialog(String.format(string, fragment.accountLinkingViewModel.clientId))
            }
            9 -> (payload as Fragment).activity?.onBackPressed()
            12 -> {
                val activity = payload as AccountLinkingActivity
                if (!activity.isReady) {
                    activity.loadingDialog?.dismiss()
                    activity.finish()
                }
            }
        }
    }

}
