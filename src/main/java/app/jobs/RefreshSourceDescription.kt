/*
 * Builds a log message about a source refresh: type 0 for an attempt, 1 for success and any other
 * value for failure.
 */
package app.jobs

import app.sync.ShareScope

class RefreshSourceDescription(val source: ShareScope, val type: Int) : () -> String {

    override fun invoke(): String {
        return if (this.type == 0) {
            "Attempting to refresh source $source"
        } else if (this.type == 1) {
            "Refreshed source $source"
        } else {
            "Refreshed source $source failed"
        }
    }
}
