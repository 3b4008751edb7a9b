package clicks

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A tap on a profile of the profile grid (kind 2) or list (kind 3): picks that profile, which the
 * toolkit's profile service (not initialised in this app) would switch to.
 */
class ClickListener(private val kind: Int, private val profile: Any, private val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        error("Not initialised")
    }
}
