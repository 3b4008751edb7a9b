package app.loading

import uk.co.quarator.maf.events.ShowModalPageEvent

/**
 * Kind 0 moves on to the page the loading service chose, once notifications are set up; the page
 * opens in a new activity and this one finishes. Any other kind shows the network error dialog.
 */
class LoadingRunnable(val fragment: LoadingFragment, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> fragment.afterNotificationsReady {
                val nextPage = fragment.nextPage
                if (nextPage != null && fragment.isAdded) {
                    ShowModalPageEvent.event(nextPage).announce()
                    fragment.requireActivity().finish()
                }
            }
            else -> fragment.showNetworkError()
        }
    }
}
