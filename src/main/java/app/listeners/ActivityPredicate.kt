/*
 * Decides whether an activity qualifies, with the rule picked by kind. Kind 0 accepts only the
 * very instance held by an ActivityTarget. Any other kind accepts an activity for which xe.f_2.b
 * finds a non-null view group, and logs and rejects it otherwise.
 */
package app.listeners

import android.app.Activity
import com.urbanairship.UALog

class ActivityPredicate(val target: Any, val kind: Int): he.s_2 {

    override fun apply(o: Any?): Boolean {
        return when (kind) {
            0 -> {
                val thing = target as ActivityTarget
                val activity = o as Activity?
                activity === thing.activity
            } else -> {
                val activity = o as Activity
    
                try {
                    val viewGroup = xe.f_2.b(activity)
                    if (viewGroup != null) {
                        return@apply true
                    } else {
                        UALog.e("BannerAdapter - Unable to display in-app message. No view group found.")
                    }
                } catch (e: Exception) {
                    UALog.e("Failed to find container view.", e)
                }
                // Reached after either logged failure, including any exception from the lookup.
                false
            }
        }
    }
}
