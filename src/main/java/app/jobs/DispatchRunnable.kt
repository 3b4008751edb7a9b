package app.jobs

import androidx.fragment.app.Fragment

/**
 * Runs one of several posted tasks against [payload], selected by [type].
 */
class DispatchRunnable(val payload: Any, val type: Int) : Runnable {

    /**
     * The type picks the branch and payload is cast to the class that branch expects, so a
     * mismatched pair throws ClassCastException.
     */
    override fun run() {
        when (type) {
            9 -> (payload as Fragment).activity?.onBackPressed()
        }
    }

}
